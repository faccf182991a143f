package com.gallevio.android.audioprofile.base;

import java.util.List;

/**
 * Stores the picked plugin types on the profile, then redraws the plugin list.
 */
final class ProfileListListener implements ListCallback {
	
	public final void onListReady(List list) {
		activity.profile.setPluginTypes(list);
		activity.populatePlugins();
	}
	
	private ProfileEditActivity activity;
	
	ProfileListListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
