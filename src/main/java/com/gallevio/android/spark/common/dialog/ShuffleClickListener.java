/*
 * Replaces the random tip dialog's text with another randomly picked tip, using the same Random
 * and list the dialog was created with.
 */
package com.gallevio.android.spark.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.gallevio.android.spark.common.R;

import java.util.List;
import java.util.Random;

/**
 * Shuffle button click listener that selects a random tip and updates the text
 * view.
 */
final class ShuffleClickListener implements View.OnClickListener {
	private Random random;
	private List items;
	private Dialog dialog;

	ShuffleClickListener(final Random random, final List items,
			final Dialog dialog) {
		this.random = random;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// nextInt(size) gives 0 to size-1, so the same tip can come up again; an empty list makes
		// nextInt throw.
		int index = random.nextInt(items.size());
		// Items must be Tip objects for this cast to succeed.
		Tip tip = (Tip) items.get(index);
		((TextView) dialog.findViewById(R.id.tips_text)).setText(tip.getText());
	}
}
