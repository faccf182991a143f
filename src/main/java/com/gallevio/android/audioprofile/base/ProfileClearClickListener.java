/*
 * Dialog click that clears the edited profile's plugins, then has the activity repopulate its
 * plugin list to show the change.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class ProfileClearClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.profile.clearPlugins();
		activity.populatePlugins();
	}
	
	private ProfileEditActivity activity;
	
	ProfileClearClickListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
