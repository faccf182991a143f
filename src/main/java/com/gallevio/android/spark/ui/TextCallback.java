package com.gallevio.android.spark.ui;

/**
 * Callback interface for when the end user has processed the text input, indicating the event flow
 * can now continue
 */
public interface TextCallback {

	/**
	 * Verifies that the end user has commited to the change
	 * @param text is the string they've entered into the text view
	 */
	public void onTextConfirmed(String text);
}
