/*
 * Handles the confirm button of a delete dialog for one event, working on the owning activity's
 * eventStore.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LogUtil;
import com.gallevio.android.spark.ui.DialogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * On confirmation, removes the given event, saves the store, ensures the service is running and
 * refreshes the list.
 */
final class DeleteEventClickListener implements DialogInterface.OnClickListener
{	
	private EventsListActivity activity;
	/**
	 * The event to remove, fixed when the dialog is built.
	 */
	private SparkEvent event;
	
	DeleteEventClickListener(EventsListActivity owner, SparkEvent eventToDelete)
	{
		this.activity = owner;
		this.event = eventToDelete;
	}
	
	@Override
	public void onClick(DialogInterface d, int w)
	{
		// The event is removed in memory before saving. If the save fails, it stays removed in
		// memory and an error dialog appears.
		activity.eventStore.removeEvent(event);

		LogUtil.logFormatted(
				"Edited event named %s.", event.getName());
		
		try
		{
			// save may throw IOException; the service start and the list refresh run only after a
			// successful save.
			activity.eventStore.save();
			
			AudioProfileService.ensureRunning(AppContext.getContext());
			// On failure this refresh is skipped, so the visible list still shows the event that
			// memory no longer holds.
			activity.refreshList();
		}
		catch (IOException ioe)
		{
			// Maps each placeholder in the error text to its replacement for showFormattedDialog.
			HashMap tags = new HashMap();
			// "%1$s" in the error text is replaced by the exception's message.
			tags.put("%1$s", ioe.getLocalizedMessage());
			// Shown on AppContext's current activity, not on the owning activity field.
			DialogUtils.showFormattedDialog(AppContext.getActivity(), StringIds.eventSaveError, tags);
		}
	}
}
