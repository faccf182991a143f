/*
 * Names the app's screens, such as the profile list and settings.
 */
package com.gallevio.android.audioprofile.base;

public enum Screen {
	
	ProfileList,
	Situations,
	Settings,
	About,
	Dashboard,
	ProfileEdit,
	SituationList,
	SituationLog
}
