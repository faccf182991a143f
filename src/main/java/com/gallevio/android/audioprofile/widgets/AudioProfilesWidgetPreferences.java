/*
 * Widget settings screen that fills the click-action list from two string arrays and drops the
 * development category unless publishing is enabled. After that, the parent finishes the setup.
 */
package com.gallevio.android.audioprofile.widgets;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.gallevio.android.audioprofile.base.ArrayIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.WidgetStylePreferences;

/**
 * Dynamic widget configuration.
 */
public class AudioProfilesWidgetPreferences extends WidgetStylePreferences {
	
	@Override
	protected final void setupPreferences() {
		
		PreferenceScreen root = getPreferenceScreen();
		
		ListPreference buttonAction = (ListPreference)root.findPreference("Widget.Action");
		
		// ListPreference pairs labels and values by index, so both arrays must keep the same
		// length and order.
		String[] actionLabels = AppContext.getResources().getStringArray(ArrayIds.widgetActionLabels);
		String[] actionValues = AppContext.getResources().getStringArray(ArrayIds.widgetActionValues);
		
		buttonAction.setEntries(actionLabels);
		buttonAction.setEntryValues(actionValues);
		// Used when no action is stored yet; it must be one of actionValues for the list to show
		// it as selected.
		buttonAction.setDefaultValue("profile_popup");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
		boolean publishingEnabled = prefs.getBoolean("enable_publishing", false);
		
		// enable_publishing defaults to false, so the development category is hidden unless the
		// user turned it on.
		if (!publishingEnabled) {
			
			Preference devCategory = root.findPreference("Widget.Development");
			root.removePreference(devCategory);
		}
		
		// Called last, after the screen has been trimmed, so the parent sets up only the
		// preferences that remain.
		super.setupPreferences();
	}
}
