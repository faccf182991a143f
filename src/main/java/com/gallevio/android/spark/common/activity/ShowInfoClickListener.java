/*
 * Opens the feedback dialog from the about screen's info button; id 1 is the feedback case in
 * AboutActivity.onCreateDialog.
 */
package com.gallevio.android.spark.common.activity;

import android.view.View;

final class ShowInfoClickListener implements View.OnClickListener {
	private AboutActivity activity;

	ShowInfoClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Show the feedback dialog.
		activity.showDialog(1);
	}
}
