/*
 * Row click handler of the plugin picker. It flips a CheckedTextView and keeps the adapter's items
 * collection in step with the checkmark.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Toggles whether the plugin's type appears in the adapter's item set.
 */
final class PluginToggleListener
    implements android.view.View.OnClickListener
{

    private PluginListAdapter adapter;
    private com.gallevio.android.audioprofile.Plugins.Plugin plugin;

    PluginToggleListener(PluginListAdapter pluginlistadapter, com.gallevio.android.audioprofile.Plugins.Plugin plugin)
    {
        adapter = pluginlistadapter;
        this.plugin = plugin;
    }

    public final void onClick(View view)
    {
        // The clicked view must be a CheckedTextView; any other view fails the cast.
        CheckedTextView checkedtextview = (CheckedTextView)view;
        // The checked state is read before it is flipped, so add/remove stays in step with the
        // checkmark.
        if(checkedtextview.isChecked())
            adapter.items.remove(plugin.getType());
        else
            adapter.items.add(plugin.getType());
        // Example: an unchecked row adds its type and ends checked; a second click removes the
        // type and unchecks the row.
        checkedtextview.setChecked(!checkedtextview.isChecked());
    }
}
