/*
 * Dialog click listener that ignores every click. It only holds its weekday chooser dialog.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	public final void onClick(DialogInterface dialoginterface, int i) {}
	
	private WeekdayChooserDialog owner;
	
	NoOpClickListener(WeekdayChooserDialog weekdaychooserdialog) {
		owner = weekdaychooserdialog;
	}
}
