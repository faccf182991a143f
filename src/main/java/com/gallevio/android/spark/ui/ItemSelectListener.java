package com.gallevio.android.spark.ui;

import android.content.DialogInterface;

/**
 * Passes the text of the clicked item to the callback
 */
final class ItemSelectListener implements DialogInterface.OnClickListener {
	
	private ItemCallback callback;
	private CharSequence[] items;
	
	ItemSelectListener(ItemCallback callback, CharSequence[] items) {
		this.callback = callback;
		this.items = items;
	}
	
	/**
	 * id is the clicked position, so items must match the dialog's list order.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		callback.onItemSelected(items[id].toString());
	}
}
