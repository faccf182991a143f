/*
 * When confirmed, restores the default profiles, reloads the activity's store from the saved file,
 * refreshes the list and shows a toast.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

final class ResetProfilesListener implements DialogInterface.OnClickListener
{
	private ProfileListActivity activity;
	
	ResetProfilesListener(ProfileListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			DefaultProfiles.createDefaultProfiles();
			try
			{
				// Reloading makes the activity's store match what was just written.
				activity.profileStore.load();
				activity.refreshList(null);
				Toast.makeText(
						activity, 
						activity.getResources().getString(StringIds.profilesResetDone), 	
						Toast.LENGTH_SHORT
						).show();
			}
			catch (Exception e)
			{
				
			}
		}
		catch (IOException e)
		{
		}
	}
}
