package com.gallevio.android.spark.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

	/**
	 * For buttons that need a listener but no action; AlertDialog buttons dismiss on their own.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// Nothing
	}
}
