/*
 * Tests the dashboard's navigation buttons and its start-up dialogs in the lite edition. Each
 * start() builds a fresh DashboardActivity, but preferences persist between starts within a test,
 * so the order of starts matters. The first start shows What's new as dialog 1 and opens the
 * startup help after a delay. Later starts show a random tip as dialog 2 after a delay, until the
 * never-show box turns show_tips off. The helpers find buttons by their label and resolve the
 * class of the activity each one starts.
 */
package com.gallevio.android.audioprofile.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfilesAboutActivity;
import com.gallevio.android.audioprofile.base.EventsTabActivity;
import com.gallevio.android.audioprofile.base.GeneralConfigActivity;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.base.tips.TipRepository;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.common.activity.HelpActivity;
import com.gallevio.android.spark.common.dialog.Tip;

/** The dashboard's buttons, What's new, the first-run startup help and the random tips. */
public class LiteDashboardTest extends AppTestCase {

	@Test
	public void theButtonsOpenTheirScreens() {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		// Activities started during setup are cleared, so each button's click is the next started
		// activity.
		shadowOf(dashboard).clearNextStartedActivities();

		assertEquals(ProfileListActivity.class, screenOpenedBy(dashboard, StringIds.profilesButton));
		assertEquals(EventsTabActivity.class, screenOpenedBy(dashboard, StringIds.situationsButton));
		assertEquals(GeneralConfigActivity.class, screenOpenedBy(dashboard, StringIds.settingsButton));
		assertEquals(AudioProfilesAboutActivity.class, screenOpenedBy(dashboard, StringIds.aboutButton));
	}

	@Test
	public void whatsNewShowsOncePerVersion() {
		DashboardActivity first = start();
		// Managed dialog id 1 is What's new; its web view loads the bundled whatsnew.html.
		Dialog whatsNew = shadowOf(first).getDialogById(1);
		assertTrue(whatsNew.isShowing());
		assertEquals("file:///android_asset/whatsnew/whatsnew.html",
				shadowOf((WebView) whatsNew.findViewById(ViewIds.whatsNewWebView)).getLastLoadedUrl());

		// A second start of the same version shows no What's new.
		assertNull(shadowOf(start()).getDialogById(1));

		// Resetting VersionStarted to 0 makes the next start treat the version as new and show
		// What's new again.
		AppContext.getContext().getSharedPreferences("Preferences", 0).edit().putInt("VersionStarted", 0).commit();
		assertTrue(shadowOf(start()).getDialogById(1).isShowing());
	}

	@Test
	public void theFirstStartShowsTheStartupHelp() {
		DashboardActivity dashboard = start();
		shadowOf(dashboard).clearNextStartedActivities();

		// The help opens after a delay, so the looper is advanced one second before reading the
		// started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent help = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help activity gets "page" as its page extra.
		assertEquals("page", help.getStringExtra("page"));
	}

	@Test
	public void laterStartsShowARandomTipUntilTheUserTurnsTipsOff() {
		// This first start uses up the first-run behaviour, so the following starts show tips
		// instead.
		start();
		List<String> tips = new ArrayList<String>();
		for (Object tip : TipRepository.getInstance().getMessages()) {
			tips.add(((Tip) tip).getText());
		}

		Dialog tip = tipShownOnStart();
		// The shown text must be one of the repository's tips, and shuffling must again land on
		// one of them.
		assertTrue(tips.contains(text(tip)));
		tip.findViewById(com.gallevio.android.spark.common.R.id.tips_shuffle).performClick();
		assertTrue(tips.contains(text(tip)));
		tip.findViewById(com.gallevio.android.spark.common.R.id.tips_ok).performClick();
		assertFalse(tip.isShowing());
		// Pressing OK with the box unticked keeps show_tips true.
		assertTrue(showTips());

		tip = tipShownOnStart();
		((CheckBox) tip.findViewById(com.gallevio.android.spark.common.R.id.tips_nevershow_checkbox)).setChecked(true);
		tip.findViewById(com.gallevio.android.spark.common.R.id.tips_ok).performClick();
		assertFalse(tip.isShowing());
		// With the never-show box ticked, OK stores show_tips as false.
		assertFalse(showTips());

		// Once tips are off, a later start shows no dialog 2.
		assertNull(tipShownOnStart());
	}

	private static DashboardActivity start() {
		return Robolectric.buildActivity(DashboardActivity.class).setup().get();
	}

	/**
	 * The tip dialog is shown after a delay, so the looper is advanced one second before looking
	 * up dialog id 2.
	 */
	private static Dialog tipShownOnStart() {
		DashboardActivity dashboard = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(dashboard).getDialogById(2);
	}

	private static String text(Dialog tip) {
		return ((TextView) tip.findViewById(com.gallevio.android.spark.common.R.id.tips_text)).getText().toString();
	}

	private static boolean showTips() {
		// An unset preference reads as true, matching the default of showing tips.
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getBoolean("show_tips", true);
	}

	/**
	 * The button is found by its visible label in the whole window; if no label matches,
	 * findButton returns null and the click throws. A started component whose class cannot be
	 * loaded fails the test as an AssertionError.
	 */
	private static Class<?> screenOpenedBy(DashboardActivity dashboard, int label) throws AssertionError {
		findButton(dashboard.getWindow().getDecorView(), dashboard.getString(label)).performClick();
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		try {
			return Class.forName(started.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search in child order; the first Button whose text equals the label wins, and
	 * null comes back when none does.
	 */
	private static Button findButton(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
