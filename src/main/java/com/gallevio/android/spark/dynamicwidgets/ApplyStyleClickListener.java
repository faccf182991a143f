/*
 * Handles a view click by dismissing the given dialog and then passing the stored widget info to
 * the chosen-widget callback, so the dialog closes before the callback runs.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;
import android.view.View;

final class ApplyStyleClickListener implements View.OnClickListener {
	private WidgetChosenCallback callback;
	private Dialog dialog;
	private WidgetInfo info;

	ApplyStyleClickListener(Dialog dialog, WidgetChosenCallback callback, WidgetInfo info) {
		this.dialog = dialog;
		this.callback = callback;
		this.info = info;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		callback.onWidgetChosen(info);
	}
}
