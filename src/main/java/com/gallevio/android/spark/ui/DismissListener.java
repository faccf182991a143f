package com.gallevio.android.spark.ui;

import android.content.DialogInterface;

/**
 * A listener that does nothing
 */
final class DismissListener implements DialogInterface.OnClickListener {

	/**
	 * Closing is left to the dialog, which dismisses after a button click.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// Do nothing
	}
}
