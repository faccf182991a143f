/*
 * Confirm handler for a dialog that lists a CheckedPairAdapter. It passes the adapter's selected
 * values to the ListCallback, then dismisses the dialog.
 */
package com.gallevio.android.spark.ui;

import android.content.DialogInterface;

import java.util.List;

/**
 * Hands the checked values to the callback and closes the dialog
 */
final class PairListConfirmListener implements DialogInterface.OnClickListener {

	private CheckedPairAdapter adapter;
	private ListCallback callback;
	
	PairListConfirmListener(CheckedPairAdapter adapter, ListCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		// This is the adapter's own list, not a copy.
		List items = adapter.selectedItems;
		callback.onItemsSelected(items);
		dialog.dismiss();
	}
}
