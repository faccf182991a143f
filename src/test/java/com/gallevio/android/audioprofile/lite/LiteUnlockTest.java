/*
 * Checks that the lite build shows ads only while it is locked, both in each list screen's ad slot
 * and in the ad screen that widget taps sometimes open. Each test first counts the ads while
 * locked, then runs buy, which clicks the dashboard's buy button and lets MarketBilling carry the
 * purchase through, and then counts again expecting none. Screens are built afresh for every look,
 * so each count reflects the state when that screen is created.
 */
package com.gallevio.android.audioprofile.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.a.a.a.c;
import com.google.ads.AdView;
import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.IntentActions;

/**
 * The unlock check where it is read: the ad slots of the profile list, situation list and log,
 * and the widget prompt (the buy button: LiteBillingTest). The app is unlocked only by a purchase
 * (the test's own setPaid on the market stand-in).
 */
public class LiteUnlockTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theListsShowAnAdOnlyWhileLocked() {
		Robolectric.buildActivity(DashboardActivity.class).setup();
		for (Class<? extends Activity> screen : adScreens()) {
			LinearLayout slot = adSlot(screen);
			// While locked, every ad screen's slot holds exactly one child, and it is an AdView;
			// the screen's class name labels a failure.
			assertEquals(screen.getName(), 1, slot.getChildCount());
			assertTrue(slot.getChildAt(0) instanceof AdView);
		}

		buy();

		for (Class<? extends Activity> screen : adScreens()) {
			// After the purchase the same slots have no children at all, not merely hidden ones.
			assertEquals(screen.getName(), 0, adSlot(screen).getChildCount());
		}
	}

	@Test
	public void widgetTapsSometimesPromptTheAdScreenOnlyWhileLocked() {
		Robolectric.buildActivity(DashboardActivity.class).setup();
		// The expected count is 15, and the upper bound of 60 is four times that, so the test
		// fails if the prompt comes far too often.
		int ads = adScreensAfterWidgetTaps(300);
		// One tap in twenty on average; 300 taps with none would happen once in some five million runs.
		assertTrue("ad screens: " + ads, ads > 0 && ads < 60);

		buy();

		assertEquals(0, adScreensAfterWidgetTaps(300));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity>[] adScreens() {
		return new Class[] { ProfileListActivity.class, EventsListActivity.class, EventLogActivity.class };
	}

	private static LinearLayout adSlot(Class<? extends Activity> screen) {
		// Builds a new activity on every call, so the slot shows the unlock state at that screen's
		// creation.
		return (LinearLayout) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.ad_layout);
	}

	/** Taps a widget's "open dashboard" action count times; returns how often the ad screen opened. */
	private int adScreensAfterWidgetTaps(int count) {
		int ads = 0;
		for (int i = 0; i < count; i++) {
			app.sendBroadcast(new Intent(IntentActions.triggerAction).setPackage(app.getPackageName())
					.putExtra("EXTRA_ACTION", "open_dashboard"));
			ShadowLooper.idleMainLooper();
			Intent started;
			// Drains every started activity, not only the ad screen, so the next tap starts from
			// an empty queue and no start is counted twice.
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				if (AdActivity.class.getName().equals(started.getComponent().getClassName())) {
					ads++;
				}
			}
		}
		return ads;
	}

	/** Buys the unlock from the dashboard with a paid market account. */
	private void buy() {
		// Created before the click, so the market binder is already registered when the app binds
		// to billing.
		MarketBilling market = new MarketBilling(app);
		c.setPaid("unlock_lite");
		Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.buy_button).performClick();
		// The click only queues work for the billing service; run executes that work until nothing
		// is left.
		market.run();
	}
}
