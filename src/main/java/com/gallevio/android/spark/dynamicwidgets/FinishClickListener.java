/*
 * Closes the style selection activity on a view click, keeping whatever result was already set.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private WidgetStyleSelection selection;

	FinishClickListener(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View v) {
		this.selection.finish();
	}
}
