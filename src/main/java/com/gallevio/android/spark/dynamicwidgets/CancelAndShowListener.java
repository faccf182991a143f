/*
 * Handles a dialog button by cancelling that dialog and then asking the style selection activity
 * to show its managed dialog with id 2.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class CancelAndShowListener implements DialogInterface.OnClickListener {
	private WidgetStoredTypeSelection selection;

	CancelAndShowListener(WidgetStoredTypeSelection selection) {
		this.selection = selection;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.selection.showDialog(2);
	}
}
