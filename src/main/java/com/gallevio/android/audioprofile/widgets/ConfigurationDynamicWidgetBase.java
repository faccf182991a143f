/*
 * Shared parent of the sized configuration screens. It names the widget preference and style
 * selection classes and redraws the widgets once configuration ends.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.spark.dynamicwidgets.ConfigurationDynamicWidget;

/**
 * Dynamic widget configuration.
 */
public abstract class ConfigurationDynamicWidgetBase extends ConfigurationDynamicWidget {
	
	@Override
	protected final void onConfigured() {
		
		// Refreshes every DynamicWidget, not just the one that was configured.
		DynamicWidget.refreshAll();
	}
	
	
	@Override
	protected final Class getPreferencesClass() {
		
		return AudioProfilesWidgetPreferences.class;
	}
	
	@Override
	protected final Class getStyleSelectionClass() {
		
		return AudioProfilesWidgetStyleSelection.class;
	}
}
