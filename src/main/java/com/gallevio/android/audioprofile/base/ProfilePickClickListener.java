/*
 * Dialog list click that passes the profile at the clicked position to the callback, then closes
 * the dialog.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

import java.util.List;

final class ProfilePickClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		// i is the clicked position, so profiles must be in the same order as the dialog's items.
		callback.onProfileSelected((AudioProfile) profiles.get(i));
		dialoginterface.dismiss();
	}
	
	private ProfileChooserDialog owner;
	private AudioProfileCallback callback;
	private List profiles;
	
	ProfilePickClickListener(ProfileChooserDialog profilechooserdialog, AudioProfileCallback audioprofilecallback, List list) {
		owner = profilechooserdialog;
		callback = audioprofilecallback;
		profiles = list;
	}
}
