/*
 * Caches one plugin row's checkable text and icon view, stored as the row's tag.
 */
package com.gallevio.android.audioprofile.base;

import android.widget.CheckedTextView;
import android.widget.ImageView;

final class ListItemHolder {
	
	CheckedTextView checkedText;
	ImageView icon;
	private PluginListAdapter adapter;
	
	ListItemHolder(PluginListAdapter pluginlistadapter) {
		adapter = pluginlistadapter;
	}
}
