/*
 * Tests the lite edition's purchase flow with a MarketBilling built before any activity. Each step
 * that talks to billing (start, buy click, broadcast) is followed by market.run(), and the
 * assertions read AppPreferences and the dialogs only after it. Tests that expect an unlock call
 * c.setPaid("unlock_lite") before the purchase or start; the others leave it unpaid. A successful
 * unlock ends in a restart of the dashboard without the buy button. Purchase state broadcasts are
 * sent directly to check which orders count.
 */
package com.gallevio.android.audioprofile.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.LinearLayout;

import com.a.a.a.b;
import com.a.a.a.c;
import com.google.ads.AdView;
import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AppPreferences;

/** The buy flow: buy button → billing service → market billing (the stand-in) → unlock. */
public class LiteBillingTest extends AppTestCase {

	/**
	 * One application instance is shared by the market, the broadcasts and the assertions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void buyingWithNothingPaidLeavesTheAppLocked() {
		MarketBilling market = new MarketBilling(app);
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		// The market runs once after the start, so the dialog captured next is whatever that start
		// left showing.
		market.run();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

		dashboard.findViewById(R.id.buy_button).performClick();
		market.run();

		assertFalse(AppPreferences.isApplicationUnlocked());
		// The unpaid purchase adds no new dialog: the latest one is still the same instance as
		// before the click.
		assertTrue(shown == ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(dashboard.findViewById(R.id.buy_button));
	}

	@Test
	public void aPaidPurchaseUnlocksTheAppAndRemovesTheBuyButton() {
		MarketBilling market = new MarketBilling(app);
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		market.run();
		c.setPaid("unlock_lite");

		dashboard.findViewById(R.id.buy_button).performClick();
		market.run();

		assertTrue(AppPreferences.isApplicationUnlocked());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.purchase_succesful), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the success dialog finishes the dashboard and starts a new one; built from
		// that intent, it has no buy button.
		assertTrue(dashboard.isFinishing());
		Intent restart = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), restart.getComponent().getClassName());
		DashboardActivity unlocked = Robolectric.buildActivity(DashboardActivity.class, restart).setup().get();
		assertNull(unlocked.findViewById(R.id.buy_button));
	}

	@Test
	public void theFirstStartRestoresAPurchaseMadeBefore() {
		MarketBilling market = new MarketBilling(app);
		// The purchase is marked paid before the first start and no buy button is pressed, so the
		// unlock comes from the start alone.
		c.setPaid("unlock_lite");

		Robolectric.buildActivity(DashboardActivity.class).setup();
		market.run();

		assertTrue(AppPreferences.isApplicationUnlocked());
	}

	@Test
	public void theAdScreensUnlockButtonStartsThePurchase() {
		MarketBilling market = new MarketBilling(app);
		AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
		// The ad screen places an AdView as the first child of layoutAd.
		assertTrue(((LinearLayout) ad.findViewById(R.id.layoutAd)).getChildAt(0) instanceof AdView);
		c.setPaid("unlock_lite");

		ad.findViewById(R.id.buttonUnlock).performClick();
		market.run();

		assertTrue(AppPreferences.isApplicationUnlocked());
	}

	@Test
	public void whereBillingIsNotSupportedTheFullEditionsMarketPageOpens() {
		// UnsupportedBilling replaces the default answer, so every billing request reports
		// response code 3.
		MarketBilling market = new MarketBilling(app, new UnsupportedBilling());
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		market.run();
		// Earlier starts are cleared so that the next started activity is the one caused by the
		// buy click.
		shadowOf(app).clearNextStartedActivities();

		dashboard.findViewById(R.id.buy_button).performClick();
		market.run();

		Intent market_page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market_page.getAction());
		assertEquals("https://market.android.com/details?id=com.gallevio.android.audioprofile",
				market_page.getDataString());
		// Opening the market page does not unlock the app.
		assertFalse(AppPreferences.isApplicationUnlocked());
	}

	@Test
	public void onlyAPurchasedOrderOfTheUnlockProductUnlocks() {
		MarketBilling market = new MarketBilling(app);
		Robolectric.buildActivity(DashboardActivity.class).setup();
		market.run();

		// Purchase states 1 and 2, another product's order and text that is not JSON all leave the
		// app locked.
		sendPurchaseState("{\"orders\":[{\"productId\":\"unlock_lite\",\"purchaseState\":1,\"purchaseTime\":1}]}");
		sendPurchaseState("{\"orders\":[{\"productId\":\"unlock_lite\",\"purchaseState\":2,\"purchaseTime\":1}]}");
		sendPurchaseState("{\"orders\":[{\"productId\":\"other_item\",\"purchaseState\":0,\"purchaseTime\":1}]}");
		sendPurchaseState("not json");
		market.run();
		assertFalse(AppPreferences.isApplicationUnlocked());

		// Only an order of unlock_lite with purchaseState 0 unlocks; this is also the only order
		// sent with a notificationId.
		sendPurchaseState("{\"orders\":[{\"notificationId\":\"n1\",\"productId\":\"unlock_lite\",\"purchaseState\":0,\"purchaseTime\":1}]}");
		market.run();
		assertTrue(AppPreferences.isApplicationUnlocked());
	}

	/** The market's broadcast of a purchase state change, as it reaches the app. */
	private void sendPurchaseState(String signedData) {
		// The broadcast is limited to the app's own package and carries an empty signature; idling
		// the main looper makes the receiver run before the method returns.
		app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.setPackage(app.getPackageName())
				.putExtra("inapp_signed_data", signedData)
				.putExtra("inapp_signature", ""));
		ShadowLooper.idleMainLooper();
	}

	/** A market billing service that answers every request RESULT_BILLING_UNAVAILABLE. */
	private static final class UnsupportedBilling extends Binder implements b {
		/**
		 * attachInterface registers this object under the "com.a.a.a.b" descriptor, so a
		 * queryLocalInterface with that descriptor returns it directly.
		 */
		UnsupportedBilling() {
			attachInterface(this, "com.a.a.a.b");
		}

		@Override
		public Bundle a(Bundle request) {
			// The request is never read; every call gets the same one-entry bundle.
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", 3);
			return response;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
