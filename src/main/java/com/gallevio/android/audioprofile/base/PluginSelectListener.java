/*
 * Button handler of the plugin picker dialog. It passes the adapter's current items to the
 * ListCallback and then closes the dialog.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class PluginSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    private PluginPickerDialog dialog;
    private ListCallback callback;
    /**
     * Shared with the row toggle listeners, which change its items as rows are checked.
     */
    private PluginListAdapter adapter;

    PluginSelectListener(PluginPickerDialog pluginpickerdialog, ListCallback listcallback, PluginListAdapter pluginlistadapter)
    {
        dialog = pluginpickerdialog;
        callback = listcallback;
        adapter = pluginlistadapter;
    }

    /**
     * The callback receives the selection before the dialog is dismissed.
     */
    public final void onClick(DialogInterface dialoginterface, int j)
    {
        callback.onListReady(adapter.getItems());
        dialoginterface.dismiss();
    }
}
