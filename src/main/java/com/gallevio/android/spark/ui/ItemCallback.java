package com.gallevio.android.spark.ui;

/**
 * Signaled when user selects an item in a list
 */
public interface ItemCallback {
	
	/**
	 * Called with the text of the selected item
	 */
	public void onItemSelected(String item);
}
