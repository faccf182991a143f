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

/**
 * Lists every plugin with a check mark. items holds the types currently checked and is what
 * getItems returns.
 */
public final class PluginListAdapter extends ArrayAdapter {
	
	List items = new ArrayList();
	private ListItemHolder adapterItems;
	
	public PluginListAdapter(Context context, int i, List list, List list1) {
		super(context, i, list);
		if (list1 != null)
			items.addAll(list1);
	}
	
	/**
	 * Row views are reused, so the holder comes from the view tag and every field is reset for
	 * each row.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		Plugin plugin = (Plugin) getItem(i);
		LayoutInflater layoutinflater = (LayoutInflater) AppContext.getService("layout_inflater");
		if (view == null) {
			view = layoutinflater.inflate(LayoutIds.pluginCheckItem, null);
			view.setOnClickListener(new PlaceholderClickListener(this));
			adapterItems = new ListItemHolder(this);
			adapterItems.checkedText = (CheckedTextView) view.findViewById(ViewIds.text);
			adapterItems.icon = (ImageView) view.findViewById(ViewIds.icon);
			view.setTag(adapterItems);
		} else {
			adapterItems = (ListItemHolder) view.getTag();
		}
		AudioProfilesApplication.getInstance().setup();
		adapterItems.checkedText.setEnabled(true);
		// Icons never show in this list.
		adapterItems.icon.setVisibility(View.GONE);
		adapterItems.checkedText.setText(plugin.getDescription());
		// Checked state is matched by plugin type, not by the plugin object.
		adapterItems.checkedText.setChecked(items.contains(plugin.getType()));
		// A new toggle listener is bound each time because a recycled row may have shown another
		// plugin.
		adapterItems.checkedText.setOnClickListener(new PluginToggleListener(this, plugin));
		return view;
	}
	
	public final List getItems() {
		return items;
	}
}
