/*
 * Click listener tied to a plugin list adapter; its onClick does nothing.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener
{
	private PluginListAdapter owner;
	
	PlaceholderClickListener(PluginListAdapter adapter)
	{
		this.owner = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
