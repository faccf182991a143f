/*
 * Runnable that ends the given ProfileEditActivity by calling its finish.
 */
package com.gallevio.android.audioprofile.base;

final class FinishActivityRunnable implements Runnable {
	
	public final void run() {
		activity.finish();
	}
	
	private ProfileEditActivity activity;
	
	FinishActivityRunnable(ProfileEditActivity profileeditactivity) {
		activity = profileeditactivity;
	}
}
