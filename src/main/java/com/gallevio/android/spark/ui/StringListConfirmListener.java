/*
 * Confirm handler for a dialog that lists a CheckedStringAdapter. It passes the adapter's checked
 * strings to onSelectionChanged, then dismisses the dialog.
 */
package com.gallevio.android.spark.ui;

import android.content.DialogInterface;

import java.util.List;

/**
 * Hands the checked strings to the callback and closes the dialog
 */
final class StringListConfirmListener implements DialogInterface.OnClickListener {
	
	private CheckedStringAdapter adapter;
	private SelectionListener callback;
	
	StringListConfirmListener(CheckedStringAdapter adapter, SelectionListener callback) {
		this.adapter = adapter;
		this.callback = callback;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		// The adapter's live list is passed, not a copy.
		List items = adapter.selectedItems;
		callback.onSelectionChanged(items);
		dialog.dismiss();
	}
}
