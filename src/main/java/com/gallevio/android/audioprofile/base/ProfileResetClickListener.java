package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

/**
 * Resets the profile first, then finishes with result 0, so the caller sees the reset state.
 */
final class ProfileResetClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.profile.reset();
		activity.finishWithResult(0);
	}
	
	private ProfileEditActivity activity;
	
	ProfileResetClickListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
