/*
 * Dialog click listener that runs the given Runnable and drops any Exception it throws.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		try {
			runnable.run();
		} catch (Exception exception) {}
	}
	
	private ProfileEditActivity activity;
	private Runnable runnable;
	
	RunnableClickListener(ProfileEditActivity profileeditactivity, Runnable runnable) {
		activity = profileeditactivity;
		this.runnable = runnable;
	}
}
