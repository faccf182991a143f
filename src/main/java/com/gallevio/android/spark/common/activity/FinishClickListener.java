/*
 * Closes the help screen when its finish button is clicked by finishing the HelpActivity it was
 * given.
 */
package com.gallevio.android.spark.common.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private HelpActivity activity;

	FinishClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
