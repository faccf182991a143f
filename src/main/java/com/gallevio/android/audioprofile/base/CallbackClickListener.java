package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

/**
 * Hands the owner's current weekdays to the callback, then closes the dialog; the callback runs
 * first.
 */
final class CallbackClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		callback.onWeekdaysChosen(owner.weekdays);
		dialoginterface.dismiss();
	}
	
	private WeekdayChooserDialog owner;
	private WeekdaysCallback callback;
	
	CallbackClickListener(WeekdayChooserDialog weekdaychooserdialog, WeekdaysCallback weekdayscallback) {
		owner = weekdaychooserdialog;
		callback = weekdayscallback;
	}
}
