/*
 * View click listener that passes the clicked view to the edit activity's onSelectIcon.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

final class SelectIconClickListener implements android.view.View.OnClickListener {
	
	public final void onClick(View view) {
		activity.onSelectIcon(view);
	}
	
	private ProfileEditActivity activity;
	
	SelectIconClickListener(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
