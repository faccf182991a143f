/*
 * Handles a dialog button by dismissing that dialog. Unlike cancelling, dismissing does not fire
 * the dialog's cancel listener.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private WidgetStyleSelection selection;

	CancelDialogListener(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
