package com.gallevio.android.audioprofile.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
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
 * The unlock check where it is read: the dashboard's buy button, the ad slots of the profile
 * list, situation list and log, and the widget prompt. The app is unlocked only by a purchase
 * (the test's own setPaid on the market stand-in).
 */
public class LiteUnlockTest extends AppTestCase {

	private Application app;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void nothingPaid() {
		c.setPaid(null);
	}

	@Test
	public void theListsShowAnAdOnlyWhileLocked() {
		Robolectric.buildActivity(DashboardActivity.class).setup();
		for (Class<? extends Activity> screen : adScreens()) {
			LinearLayout slot = adSlot(screen);
			assertEquals(screen.getName(), 1, slot.getChildCount());
			assertTrue(slot.getChildAt(0) instanceof AdView);
		}

		buy();

		for (Class<? extends Activity> screen : adScreens()) {
			assertEquals(screen.getName(), 0, adSlot(screen).getChildCount());
		}
		assertNull(Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.buy_button));
	}

	@Test
	public void widgetTapsPromptTheAdScreenOnlyWhileLocked() {
		Robolectric.buildActivity(DashboardActivity.class).setup();
		assertTrue("no ad screen in 400 widget taps", tapWidgetUntilAdScreen(400));

		buy();

		assertTrue("ad screen though unlocked", !tapWidgetUntilAdScreen(400));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity>[] adScreens() {
		return new Class[] { ProfileListActivity.class, EventsListActivity.class, EventLogActivity.class };
	}

	private static LinearLayout adSlot(Class<? extends Activity> screen) {
		return (LinearLayout) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.ad_layout);
	}

	/** Taps a widget's "open dashboard" action up to count times; true once the ad screen opens. */
	private boolean tapWidgetUntilAdScreen(int count) {
		for (int i = 0; i < count; i++) {
			app.sendBroadcast(new Intent(IntentActions.triggerAction).setPackage(app.getPackageName())
					.putExtra("EXTRA_ACTION", "open_dashboard"));
			ShadowLooper.idleMainLooper();
			Intent started;
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				if (AdActivity.class.getName().equals(started.getComponent().getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Buys the unlock from the dashboard with a paid market account. */
	private void buy() {
		MarketBilling market = new MarketBilling(app);
		c.setPaid("unlock_lite");
		Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.buy_button).performClick();
		market.run();
	}
}
