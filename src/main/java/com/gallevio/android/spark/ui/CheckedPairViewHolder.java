package com.gallevio.android.spark.ui;

import android.widget.CheckedTextView;

/**
 * See the Android Developers docs on ListView for why this is useful
 */
final class CheckedPairViewHolder {

	private CheckedPairAdapter adapter;
	/**
	 * Found once when the row is inflated, then reused on recycling.
	 */
	CheckedTextView checkBox;
	
	CheckedPairViewHolder(CheckedPairAdapter adapter) {
		this.adapter = adapter;
	}
}
