/*
 * Checks what a tap on a widget does: a trigger broadcast carries the chosen action and widget id,
 * and each action either opens a screen or switches the active profile. nextScreen reads the
 * started activities, passing over ad screens, and the configuration test uses it too.
 */
package com.gallevio.android.audioprofile.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import android.content.Intent;
import android.os.Looper;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.ArrayIds;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.DefaultProfiles;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.ProfilePicker;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.base.VolumePopup;
import com.gallevio.android.audioprofile.lite.AdActivity;
import com.gallevio.android.spark.AppContext;

public class WidgetTriggerTest extends AppTestCase {

	private static void trigger(String action) {
		// Sends the trigger broadcast with the action and widget id 7, then runs the main looper
		// so it is handled.
		AppContext.getContext().sendBroadcast(new Intent(IntentActions.triggerAction)
			.putExtra("EXTRA_ACTION", action).putExtra("EXTRA_WIDGETID", 7));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the tap opened, passing over the lite edition's occasional ad screen. */
	static Intent nextScreen() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent = app.getNextStartedActivity();
		// Skips every queued ad screen; returns null when nothing else was started.
		while (intent != null && intent.getComponent().getClassName().equals(AdActivity.class.getName()))
			intent = app.getNextStartedActivity();
		return intent;
	}

	private static String screenOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void tapOnAPlacedWidgetRunsTheActionOfItsStyle() throws Exception {
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);
		DynamicWidget.refreshAll();

		// The 2x1 widget's default style opens the situations.
		PlacedWidgets.view(id).findViewById(ViewIds.widgetRoot).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(AudioProfilesApplication.getScreenClass(Screen.Situations).getName(), screenOf(nextScreen()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyActionTheWidgetPreferencesOfferDoesItsJob() throws Exception {
		// The offered actions must come in this exact order; the preferences dialog picks them by
		// index.
		String[] offered = AppContext.getResources().getStringArray(ArrayIds.widgetActionValues);
		assertEquals(Arrays.asList("profile_popup", "toggle_profile", "volume_popup", "open_dashboard", "open_profiles",
			"open_situation"), Arrays.asList(offered));
		DefaultProfiles.createDefaultProfiles();
		List<AudioProfile> profiles = ProfileStore.getInstance().getProfiles();
		// The first profile is made active so toggle_profile has a next one to move to, the
		// second.
		ActiveStateRegistry.setActiveProfile(profiles.get(0));

		trigger("profile_popup");
		assertEquals(ProfilePicker.class.getName(), screenOf(nextScreen()));
		trigger("toggle_profile");
		assertEquals(profiles.get(1).getId(), ActiveStateRegistry.getActiveProfile().getId());
		trigger("volume_popup");
		Intent volume = nextScreen();
		assertEquals(VolumePopup.class.getName(), screenOf(volume));
		// The widget id 7 from the trigger is passed on to the volume popup as APPWIDGET_ID.
		assertEquals(7, volume.getIntExtra("APPWIDGET_ID", -1));
		trigger("open_dashboard");
		assertEquals(AudioProfilesApplication.getScreenClass(Screen.Dashboard).getName(), screenOf(nextScreen()));
		trigger("open_profiles");
		assertEquals(AudioProfilesApplication.getScreenClass(Screen.ProfileList).getName(), screenOf(nextScreen()));
		trigger("open_situation");
		assertEquals(AudioProfilesApplication.getScreenClass(Screen.Situations).getName(), screenOf(nextScreen()));
	}

	@Test
	public void nextProfileWithNoProfilesOpensTheDashboardToSetUp() {
		// No default profiles are created here, so toggle_profile has nothing to switch to and
		// must open the dashboard with WIDGET_INSTALL set.
		trigger("toggle_profile");

		Intent dashboard = nextScreen();
		assertEquals(AudioProfilesApplication.getScreenClass(Screen.Dashboard).getName(), screenOf(dashboard));
		assertTrue(dashboard.getBooleanExtra("WIDGET_INSTALL", false));
	}
}
