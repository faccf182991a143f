package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

/**
 * Hands the owner's current profiles to the callback, then closes the dialog; the callback runs
 * first.
 */
final class CallbackClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		callback.onListLoaded(owner.profiles);
		dialoginterface.dismiss();
	}
	
	private ProfileChooserDialog owner;
	private ListCallback2 callback;
	
	CallbackClickListener(ProfileChooserDialog profilechooserdialog, ListCallback2 listcallback2) {
		owner = profilechooserdialog;
		callback = listcallback2;
	}
}
