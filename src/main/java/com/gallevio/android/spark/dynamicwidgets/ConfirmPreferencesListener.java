/*
 * Closes the preferences activity with RESULT_OK on a view click. The result is set before finish
 * so the caller receives it.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Activity;
import android.view.View;

final class ConfirmPreferencesListener implements View.OnClickListener {
	private WidgetStylePreferences preferences;

	ConfirmPreferencesListener(WidgetStylePreferences preferences) {
		this.preferences = preferences;
	}

	public final void onClick(View v) {
		this.preferences.setResult(Activity.RESULT_OK);
		this.preferences.finish();
	}
}
