package com.gallevio.android.spark.common.dialog;

/**
 * Confirmation listener interface.
 */
public interface ConfirmListener {
	/**
	 * Called when the confirm button is clicked.
	 */
	void onConfirm();
}
