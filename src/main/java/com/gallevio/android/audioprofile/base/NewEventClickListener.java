/*
 * Starts the editor for a new default event: the registry picks the editor activity for the event,
 * which is passed in the EVENT extra and started for result with request code 0.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.spark.AppContext;

final class NewEventClickListener implements DialogInterface.OnClickListener
{	
	private EventsListActivity activity;
	
	NewEventClickListener(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(DialogInterface d, int w)
	{
		DefaultEvent newEvent = new DefaultEvent();
		
		Intent i = new Intent(
				AppContext.getContext(), 
				EventRegistry.getActivityClass(newEvent));
		i.putExtra("EVENT", newEvent);
		AppContext.getActivity().startActivityForResult(i, 0);
	}
}
