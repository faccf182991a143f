/*
 * Reorders events when a drag is dropped on another row, saves the new order and shows it; a drop
 * that involves the default event is refused with a toast.
 */
package com.gallevio.android.audioprofile.base;

import android.widget.Toast;

import com.ericharlow.DragNDrop.DropListener;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;

final class EventReorderListener implements DropListener
{
	private EventsListActivity activity;
	
	EventReorderListener(EventsListActivity owner)
	{
		this.activity = owner;
	}

	@Override
	public void onDrop(int i, int j)
	{
		// If either selection is the default situation,
		// change nothing...
		EventListAdapter adapter = (EventListAdapter)activity.getListAdapter();
		SparkEvent draggedEvent = (SparkEvent)adapter.getItem(i);
		SparkEvent targetEvent = (SparkEvent)adapter.getItem(j);
		// notifyDataSetChanged redraws the rows in their unchanged order, undoing the drop on
		// screen.
		if (draggedEvent instanceof DefaultEvent || targetEvent instanceof DefaultEvent)
		{
			// Disallow moving of the default event...
			adapter.notifyDataSetChanged();
			Toast.makeText(
					AppContext.getContext(), 
					StringIds.defaultEventMoveError, 
					Toast.LENGTH_SHORT).
					show();
		}
		else
		{
			// The offset is the distance dragged: moving from row 2 to row 5 gives 3.
			activity.eventStore.moveEvent(draggedEvent, j - i);
			try
			{
				activity.eventStore.save();
				// A fresh adapter built with the active event ID shows the stored order after the
				// move.
				adapter = new EventListAdapter(AppContext.getContext(), LayoutIds.eventListItemLayout, activity.eventStore.getEvents(), ActiveStateRegistry.getActiveEventId());
				activity.setListAdapter(adapter);
			}
			catch (Exception e)
			{
				
			}
			
			// This runs whether or not saving succeeded.
			AudioProfileService.ensureRunning(AppContext.getContext());
		}
	}
}
