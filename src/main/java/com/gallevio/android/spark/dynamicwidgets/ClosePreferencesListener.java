/*
 * Closes the preferences activity on a view click by calling finish, without setting a result
 * first.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

final class ClosePreferencesListener implements View.OnClickListener {
	private WidgetStylePreferences preferences;

	ClosePreferencesListener(WidgetStylePreferences preferences) {
		this.preferences = preferences;
	}

	public final void onClick(View v) {
		this.preferences.finish();
	}
}
