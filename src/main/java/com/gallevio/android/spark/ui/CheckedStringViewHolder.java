package com.gallevio.android.spark.ui;

import android.widget.CheckedTextView;

/**
 * See the Android Developers docs for ListView on why this is good to have around
 */
final class CheckedStringViewHolder {

	private CheckedStringAdapter adapter;
	/**
	 * Found once when the row is inflated, then reused on recycling.
	 */
	CheckedTextView checkBox;
	
	CheckedStringViewHolder(CheckedStringAdapter adapter) {
		this.adapter = adapter;
	}
}
