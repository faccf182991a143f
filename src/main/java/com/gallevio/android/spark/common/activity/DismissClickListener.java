/*
 * Closes the feedback dialog from its cancel button without reading or sending anything the user
 * typed.
 */
package com.gallevio.android.spark.common.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	private AboutActivity activity;

	DismissClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		// Dismissing only hides the managed dialog, so the activity shows the same one again on
		// the next showDialog(1).
		dialog.dismiss();
	}
}
