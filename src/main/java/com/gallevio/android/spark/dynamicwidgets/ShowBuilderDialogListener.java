/*
 * Shows a dialog from the stored builder on each view click. Each click creates a fresh dialog
 * from the same builder settings.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.view.View;

final class ShowBuilderDialogListener implements View.OnClickListener {
	private WidgetStyleSelection selection;
	private AlertDialog.Builder builder;

	ShowBuilderDialogListener(WidgetStyleSelection selection, AlertDialog.Builder builder) {
		this.selection = selection;
		this.builder = builder;
	}

	public final void onClick(View v) {
		builder.create().show();
	}
}
