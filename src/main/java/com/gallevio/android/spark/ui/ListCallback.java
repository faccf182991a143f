package com.gallevio.android.spark.ui;

import java.util.List;

/**
 * Callback for when list selection is complete.
 */
public interface ListCallback {

	/**
	 * Callback for selection completion
	 */
	public void onItemsSelected(List<String> selectedItems);
}
