/*
 * Runnable that ends the edit activity through finishWithResult(0).
 */
package com.gallevio.android.audioprofile.base;

final class ProfileRefreshRunnable implements Runnable {
	
	public final void run() {
		activity.finishWithResult(0);
	}
	
	private ProfileEditActivity activity;
	
	ProfileRefreshRunnable(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
