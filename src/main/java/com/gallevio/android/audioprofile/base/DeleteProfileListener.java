package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

import com.gallevio.android.spark.ui.DialogUtils;

import java.io.IOException;

/**
 * On confirmation, removes the profile, saves the store and refreshes the list.
 */
final class DeleteProfileListener implements DialogInterface.OnClickListener
{
	private ProfileListActivity activity;
	private AudioProfile profile;
	
	DeleteProfileListener(ProfileListActivity owner, AudioProfile profileToDelete)
	{
		this.activity = owner;
		this.profile = profileToDelete;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Removal matches by ID. If the ID is no longer stored, nothing is removed.
		activity.profileStore.removeProfile(this.profile);
		try
		{
			activity.profileStore.save();
			// The list is refreshed once the save succeeds.
			activity.refreshList(null);	
		}
		catch (IOException ioe)
		{
			// The list shows the stored profiles again, and the failure is reported.
			activity.refreshList(null);
			DialogUtils.showFormattedDialog(activity, StringIds.saveFailed, null);
		}
	}
}
