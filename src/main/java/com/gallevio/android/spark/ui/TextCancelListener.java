package com.gallevio.android.spark.ui;

import android.content.DialogInterface;

/**
 * Does nothing upon cancel of a text dialog
 */
final class TextCancelListener implements DialogInterface.OnClickListener {
	
	private TextCallback callback;
	
	/**
	 * Creates a TextCancelListener with a supplied callback
	 * @param callback not used
	 */
	TextCancelListener(TextCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Cancelling never reaches the callback, so callers get no notice of it.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// do nothing
	}
}
