/*
 * Hands the event at the tapped row to the callback, then dismisses the chooser dialog.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

import com.gallevio.android.audioprofile.events.SparkEvent;

import java.util.List;

final class EventChooserClickListener implements DialogInterface.OnClickListener
{
	private EventChooserDialog owner;
	private EventCallback listener;
	private List events;
	
	EventChooserClickListener(EventChooserDialog chooser, 
			EventCallback callBack, List eventsList)
	{
		this.owner = chooser;
		this.listener = callBack;
		this.events = eventsList;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is used directly as an index into events, so that list must be in the same order
		// as the dialog's rows.
		listener.onEventSelected(
    		(SparkEvent)this.events.get(which));
		dialog.dismiss();
	}
}
