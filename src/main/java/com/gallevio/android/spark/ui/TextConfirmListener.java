package com.gallevio.android.spark.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Passes the value in the associated EditText to the callback
 */
final class TextConfirmListener implements DialogInterface.OnClickListener {

	private EditText input;
	private TextCallback callback;

	/**
	 * Creates listener for when text input dialogs are closed
	 * @param input supplies the text that was entered at callback time
	 * @param callback handler when input is over
	 */
	TextConfirmListener(EditText input, TextCallback callback) {
		this.input = input;
		this.callback = callback;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		// Reads the text at click time rather than when the listener is built. The dialog is not
		// dismissed here.
		String text = input.getText().toString();
		callback.onTextConfirmed(text);
	}
}
