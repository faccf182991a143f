/*
 * Ends the style selection activity on a view click and passes the current style back to the
 * activity that started it.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ReturnStyleClickListener implements View.OnClickListener {
	private WidgetStyleSelection selection;

	ReturnStyleClickListener(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View v) {
		Intent result = new Intent();
		// Hands back the current style under WIDGET_STYLE with RESULT_OK.
		result.putExtra("WIDGET_STYLE", this.selection.currentStyle);
		
		// The result must be set before finish, or the caller would not receive the style.
		this.selection.setResult(Activity.RESULT_OK, result);
		this.selection.finish();
	}
}
