/*
 * Shows every plugin it is given as a checkable row. A row is checked when the plugin's type is in
 * items. items starts as a copy of checkedTypes, and each row's text gets a PluginToggleListener
 * built from this adapter and that row's plugin. getItems returns the list itself, not a copy.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.gallevio.android.audioprofile.Plugins.Plugin;
import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class PluginListAdapter extends ArrayAdapter {
	
	/**
	 * Types of the checked plugins, matched against Plugin.getType with contains.
	 */
	List items = new ArrayList();
	private ListItemHolder holder;
	
	public PluginListAdapter(Context context, int layoutId, List list, List checkedTypes) {
		super(context, layoutId, list);
		// A null checkedTypes leaves every row unchecked.
		if (checkedTypes != null)
			items.addAll(checkedTypes);
	}
	
	public final View getView(int i, View view, ViewGroup viewgroup) {
		Plugin plugin = (Plugin) getItem(i);
		LayoutInflater layoutinflater = (LayoutInflater) AppContext.getService("layout_inflater");
		// Rows are inflated once and then reused through their ListItemHolder tag. The holder
		// field is overwritten on each bind, so it only refers to the row being bound at the
		// moment.
		if (view == null) {
			view = layoutinflater.inflate(LayoutIds.pluginCheckItem, null);
			view.setOnClickListener(new PlaceholderClickListener(this));
			holder = new ListItemHolder(this);
			holder.checkedText = (CheckedTextView) view.findViewById(ViewIds.text);
			holder.icon = (ImageView) view.findViewById(ViewIds.icon);
			view.setTag(holder);
		} else {
			holder = (ListItemHolder) view.getTag();
		}
		AudioProfilesApplication.getInstance().setup();
		holder.checkedText.setEnabled(true);
		// Icons never show in this list.
		holder.icon.setVisibility(View.GONE);
		holder.checkedText.setText(plugin.getDescription());
		// The check is recomputed on every bind, so a reused row never keeps another plugin's
		// check.
		holder.checkedText.setChecked(items.contains(plugin.getType()));
		// A new listener on each bind ties the text to the plugin the row now shows.
		holder.checkedText.setOnClickListener(new PluginToggleListener(this, plugin));
		return view;
	}
	
	public final List getItems() {
		return items;
	}
}
