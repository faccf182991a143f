package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

/**
 * No to applying the edited active profile: ends the edit activity without applying it; the list
 * refreshes itself on resume.
 */
final class ProfileRefreshClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
	
	private ProfileEditActivity activity;
	
	ProfileRefreshClickListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
