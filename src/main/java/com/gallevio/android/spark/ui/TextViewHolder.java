package com.gallevio.android.spark.ui;

import android.widget.TextView;

/**
 * See Android Developer guide on ListView for what this is
 */
final class TextViewHolder {

	private TextAdapter adapter;
	/**
	 * Found once when the row is inflated, then reused on recycling.
	 */
	TextView label;
	
	TextViewHolder(TextAdapter adapter) {
		this.adapter = adapter;
	}
}
