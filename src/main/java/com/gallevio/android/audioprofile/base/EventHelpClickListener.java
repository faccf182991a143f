/*
 * Click handler for the events list screen: a click asks the owning activity to show its dialog
 * with ID 3.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

final class EventHelpClickListener implements View.OnClickListener
{	
	private EventsListActivity activity;
	
	EventHelpClickListener(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// Asks the activity to create or reuse its dialog with ID 3.
		activity.showDialog(3);
	}
}
