/*
 * Click handler for the events list screen: a click asks the owning activity to show its dialog
 * with ID 2.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

final class AddEventClickListener implements View.OnClickListener
{	
	private EventsListActivity activity;
	
	AddEventClickListener(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// Asks the activity to create or reuse its dialog with ID 2.
		activity.showDialog(2);
	}
}
