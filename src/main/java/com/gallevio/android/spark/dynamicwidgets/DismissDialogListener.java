/*
 * Dismisses the given dialog on a view click. onClick only dismisses, so no choice is reported to
 * the callback.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	private WidgetChosenCallback callback;
	private Dialog dialog;

	DismissDialogListener(Dialog dialog, WidgetChosenCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
