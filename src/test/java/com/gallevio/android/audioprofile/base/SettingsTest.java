/*
 * Keeps the settings screen and the stored defaults in step with the SETTINGS table. Each key must
 * appear on the settings screen as a check box in its default state. Starting the dashboard must
 * write each key, with that default, into the default shared preferences, so a new setting the
 * code reads needs a row in the table.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.gallevio.android.audioprofile.AppTestCase;

public class SettingsTest extends AppTestCase {

	/** Every setting the code reads, with the default it reads it with. */
	private static final Object[][] SETTINGS = {
		{ "show_toast_msg", true }, { "show_tips", true }, { "profile_demo", true },
		{ "event_settings_notifications", true }, { "event_disable_events_on_manual", false },
		{ "hd_widgets", false }, { "enable_publishing", false },
	};

	// Job 9
	@Test
	public void settingsScreenOffersEverySettingTheCodeReads() {
		// The settings screen class comes from the application's screen lookup, so the test
		// follows whatever class is registered for Screen.Settings.
		PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(
				(Class<? extends Activity>) AudioProfilesApplication.getScreenClass(Screen.Settings)).setup().get();

		for (Object[] setting : SETTINGS) {
			CheckBoxPreference box = (CheckBoxPreference) settings.findPreference((String) setting[0]);
			// The key is the failure message, so a failing row names its setting.
			assertNotNull((String) setting[0], box);
			assertEquals((String) setting[0], setting[1], box.isChecked());
		}
	}

	@Test
	public void theDashboardStoresTheDefaultsOfEverySettingAtStart() {
		// Building the dashboard is the only step; the defaults are then read straight from the
		// preferences store.
		Robolectric.buildActivity(com.gallevio.android.audioprofile.lite.DashboardActivity.class).setup();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		Map<String, ?> stored = prefs.getAll();
		for (Object[] setting : SETTINGS) {
			// containsKey tells a key that was never written apart from one written with a wrong
			// value.
			assertTrue((String) setting[0], stored.containsKey(setting[0]));
			assertEquals((String) setting[0], setting[1], stored.get(setting[0]));
		}
	}
}
