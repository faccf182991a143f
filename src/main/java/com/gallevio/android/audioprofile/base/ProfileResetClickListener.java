package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

/**
 * Yes to applying the edited active profile: finishWithResult(0) resets the device to it.
 */
final class ProfileResetClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finishWithResult(0);
	}
	
	private ProfileEditActivity activity;
	
	ProfileResetClickListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
