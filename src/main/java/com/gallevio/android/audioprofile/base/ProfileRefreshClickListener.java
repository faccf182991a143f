package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

/**
 * Dialog button form of the refresh: ends the edit activity with result code 0.
 */
final class ProfileRefreshClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finishWithResult(0);
	}
	
	private ProfileEditActivity activity;
	
	ProfileRefreshClickListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
