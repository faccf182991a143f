package com.gallevio.android.spark.dynamicwidgets;

import android.content.Intent;
import android.view.View;

final class ReturnStyleClickListener implements View.OnClickListener {
	private WidgetStyleSelection selection;

	ReturnStyleClickListener(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View v) {
		Intent result = new Intent();
		// Hands back the current style under WIDGET_STYLE with result -1, which is RESULT_OK.
		result.putExtra("WIDGET_STYLE", this.selection.currentStyle);
		
		this.selection.setResult(-1, result);
		this.selection.finish();
	}
}
