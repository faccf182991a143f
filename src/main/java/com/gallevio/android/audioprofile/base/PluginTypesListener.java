/*
 * Carries the plugin picker's result back into the profile editor.
 */
package com.gallevio.android.audioprofile.base;

import java.util.List;

/**
 * Stores the picked plugin types on the profile, then redraws the plugin list.
 */
final class PluginTypesListener implements ListCallback {
	
	public final void onListReady(List list) {
		// setPluginTypes must run before populatePlugins, so that the redrawn list shows the new
		// plugins.
		activity.profile.setPluginTypes(list);
		activity.populatePlugins();
	}
	
	private ProfileEditActivity activity;
	
	PluginTypesListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
