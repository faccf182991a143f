/*
 * Keeps a CheckedStringAdapter's selectedItems list in step with one row's check mark, and flips
 * both on each click.
 */
package com.gallevio.android.spark.ui;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Toggles an item's selection and the check mark of its view
 */
final class CheckToggleListener implements View.OnClickListener {
	
	private CheckedStringAdapter adapter;
	private String item;
	
	CheckToggleListener(CheckedStringAdapter adapter, String item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public final void onClick(View view) {
		CheckedTextView checkedTextView = (CheckedTextView) view;
		// The state is read before it is flipped, so a checked row drops its string from the list
		// and an unchecked row adds it.
		if (checkedTextView.isChecked())
			adapter.selectedItems.remove(item);
		else
			adapter.selectedItems.add(item);
		
		checkedTextView.setChecked(!checkedTextView.isChecked());
	}
}
