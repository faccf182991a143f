/*
 * On any click, asks the application to open the profile edit screen.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

final class OpenProfileEditorListener implements View.OnClickListener
{
	private ProfileListActivity activity;
	
	OpenProfileEditorListener(ProfileListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		AudioProfilesApplication.launchScreen(Screen.ProfileEdit);
	}
}
