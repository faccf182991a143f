/*
 * Moves a dragged profile by the distance between its start and drop rows, saves, and shows the
 * new order; if saving fails, it reloads the list and reports the failure.
 */
package com.gallevio.android.audioprofile.base;

import android.widget.ListAdapter;

import com.ericharlow.DragNDrop.DropListener;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.DialogUtils;

final class ProfileReorderListener implements DropListener
{
	private ProfileListActivity activity;
	
	ProfileReorderListener(ProfileListActivity owner)
	{
		this.activity = owner;
	}

	@Override
	public void onDrop(int i, int j)
	{
		ListAdapter adapter = activity.getListAdapter();
		AudioProfile profile = (AudioProfile)adapter.getItem(i);
		// moveProfile clamps to the list's ends: moving row 0 of three by 2 removes it, leaving
		// two, then inserts it at 2, the end.
		activity.profileStore.moveProfile(profile, j - i);
		try
		{
			activity.profileStore.save();
			adapter = new AudioProfileAdapter(AppContext.getContext(), LayoutIds.profileListItemLayout, activity.profileStore.getProfiles(), ActiveStateRegistry.getActiveProfileId());
			activity.setListAdapter(adapter);
		}
		catch (Exception e)
		{
			// The list shows the stored order again, and the failure is reported.
			activity.refreshList(null);
			DialogUtils.showFormattedDialog(activity, StringIds.saveFailed, null);
		}
	}
}
