/*
 * Dialog click that prepares the edited profile and saves it with the given callback, then
 * repopulates the activity's plugin list.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class ProfileSaveClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		// prepareSave runs first, before save is called.
		activity.profile.prepareSave();
		activity.profile.save(callback);
		activity.populatePlugins();
	}
	
	private ProfileEditActivity activity;
	private CompletionCallback callback;
	
	ProfileSaveClickListener(ProfileEditActivity profileeditactivity, CompletionCallback completioncallback) {
		activity = profileeditactivity;
		callback = completioncallback;
	}
}
