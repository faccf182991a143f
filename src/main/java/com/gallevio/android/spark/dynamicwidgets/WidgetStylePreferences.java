/*
 * Shows the per-widget preference screen that ends the configuration chain. Values are kept in a
 * private shared-preferences file named for the widget id, and defaults from the XML are written
 * into it. Settings from the chosen WidgetType are then preselected, and the confirm and close
 * buttons are wired to their listeners.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.gallevio.android.spark.AppContext;

public class WidgetStylePreferences extends PreferenceActivity {
	private int widgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppContext.setActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.stylePreferences);

		Intent intent = getIntent();
		widgetId = intent.getIntExtra("WIDGET_ID", -1);

		// The name and mode must be set before addPreferencesFromResource, so the inflated
		// preferences read and write this widget's own file.
		getPreferenceManager().setSharedPreferencesName(WidgetPreferences.getPreferencesName(widgetId));
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(XmlRes.stylePreferences);
		setupPreferences();

		// The result stays canceled until confirmed, so leaving any other way ends the
		// configuration in the caller.
		setResult(RESULT_CANCELED);

		WidgetType selectedType = (WidgetType) intent.getSerializableExtra("WIDGET_TYPE");

		Button confirmButton = (Button) findViewById(IdRes.confirmButton);
		confirmButton.setOnClickListener(new ConfirmPreferencesListener(this));
		Button closeButton = (Button) findViewById(IdRes.closeButton);
		closeButton.setOnClickListener(new ClosePreferencesListener(this));

		// Because readAgain is true, the XML defaults are applied again, but values already stored
		// are not overwritten.
		PreferenceManager.setDefaultValues(this, WidgetPreferences.getPreferencesName(widgetId), MODE_PRIVATE, XmlRes.stylePreferences, true);

		// The type's name, which for stored styles is their action, preselects the matching
		// Widget.Action list entry.
		String actionName = selectedType.getName();
		if (actionName != null) {
			ListPreference preference = (ListPreference) getPreferenceScreen().findPreference("Widget.Action");
			if (preference != null)
				preference.setValue(actionName);
		}

		// A changed type, such as one picked from stored styles, enables the development
		// preference.
		if (selectedType.isChanged()) {
			Preference preference = getPreferenceScreen().findPreference("Widget.Development");

			if (preference != null)
				preference.setEnabled(true);
		}
	}

	protected void setupPreferences() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
