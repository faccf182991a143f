/*
 * Opens the editor for an event the user picked, passing it in the EVENT extra and starting it for
 * result with request code 0. Only one default event may exist, so picking another while the store
 * holds one shows a message dialog instead.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Intent;

import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.DialogUtils;

final class OpenEventEditorListener implements EventCallback
{
	private EventsListActivity activity;
	
	OpenEventEditorListener(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onEventSelected(SparkEvent selected)
	{
		// Check if a default event and another default event is present...
		if (selected instanceof DefaultEvent && 
			activity.eventStore.countEventsOfType(DefaultEvent.class) > 0)
		{
			// countEventsOfType counts the default events already stored, so a second one is
			// refused here.
			DialogUtils.showMessageDialog(
					AppContext.getActivity(),
					StringIds.defaultEventTitle, 
					StringIds.defaultEventMessage, 
					null);
		}
		else
		{
			// The selected event gets a fresh id before its editor opens.
			selected.renewId();
			
			Intent i = new Intent(
					AppContext.getContext(), 
					EventRegistry.getActivityClass(selected));
			i.putExtra("EVENT", selected);
			AppContext.getActivity().startActivityForResult(i, 0);
		}
	}
}
