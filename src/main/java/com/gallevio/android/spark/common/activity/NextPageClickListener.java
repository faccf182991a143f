/*
 * Advances the HelpActivity's page flipper by one page on each click of the next button.
 */
package com.gallevio.android.spark.common.activity;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	private HelpActivity activity;

	NextPageClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.flipper.showNext();
	}
}
