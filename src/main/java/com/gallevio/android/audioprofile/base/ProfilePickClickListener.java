package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

import java.util.List;

/**
 * Picks the profile at the clicked position, so the dialog's items must be in the same order as
 * profiles. The callback runs before the dismiss.
 */
final class ProfilePickClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		callback.onProfileSelected((AudioProfile) profiles.get(i));
		dialoginterface.dismiss();
	}
	
	private ProfileChooserDialog2 owner;
	private AudioProfileCallback callback;
	private List profiles;
	
	ProfilePickClickListener(ProfileChooserDialog2 profilechooserdialog2, AudioProfileCallback audioprofilecallback, List list) {
		owner = profilechooserdialog2;
		callback = audioprofilecallback;
		profiles = list;
	}
}
