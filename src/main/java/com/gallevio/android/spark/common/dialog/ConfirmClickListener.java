package com.gallevio.android.spark.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.gallevio.android.spark.common.R;

/**
 * Confirmation button click listener that calls {@link ConfirmListener} and
 * dismisses the dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {
	private Dialog dialog;
	private ConfirmListener listener;

	ConfirmClickListener(final Dialog dialog, final ConfirmListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		// Only call the callback when the checkbox is checked.
		if (((CheckBox) dialog.findViewById(R.id.tips_nevershow_checkbox))
				.isChecked()) {
			// The checkbox is looked up in this dialog, so its layout must contain
			// tips_nevershow_checkbox.
			listener.onConfirm();
		}

		// Runs whether or not the box is ticked.
		dialog.dismiss();
	}
}
