/*
 * Shows the app's preference screen from an XML resource. Each time the screen is paused, it asks
 * DynamicWidget to refresh all widgets so they reflect any changed settings.
 */
package com.gallevio.android.audioprofile.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.gallevio.android.audioprofile.widgets.DynamicWidget;

public class GeneralConfigActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(SettingsXmlIds.preferences);
	}

	@Override
	protected void onPause() {
		DynamicWidget.refreshAll();
		super.onPause();
	}
}
