/*
 * Stands in for both the device's market and its service runner in the lite billing tests. The
 * constructor registers a binder for the market's bind intent. run then takes started-service
 * intents off the application's queue and feeds each one meant for SAPBillingService into a single
 * service instance. After each start it idles the main looper, so follow-up broadcasts can queue
 * further starts that the same loop picks up.
 */
package com.gallevio.android.audioprofile.lite;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.a.a.a.c;
import com.gallevio.android.audioprofile.lite.billing.SAPBillingService;

/**
 * For the tests: puts a market billing service where the app binds to it (the stand-in
 * com.a.a.a.c unless a test hands another), and runs the app's billing service on each intent
 * started for it, as the device would; the market's broadcasts reach the app's receiver, which
 * starts the service again.
 */
final class MarketBilling {

	private final Application app;
	/**
	 * Stays null until the first billing intent arrives; it is then created once and reused, the
	 * way a running service keeps receiving start commands.
	 */
	private ServiceController<SAPBillingService> service;
	/**
	 * Incremented before each start, so the first start command carries id 1.
	 */
	private int startId;

	MarketBilling(Application app) {
		this(app, new c(app));
	}

	MarketBilling(Application app, IBinder market) {
		this.app = app;
		// Any bindService call whose intent matches this action and package connects to market
		// under this component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "MarketBillingService"), market);
	}

	/** Runs the billing service until no intent for it is left. */
	void run() {
		ComponentName billing = new ComponentName(app, SAPBillingService.class);
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!billing.equals(intent.getComponent())) {
				// Intents for other services are consumed here and dropped.
				continue;
			}
			if (service == null) {
				service = Robolectric.buildService(SAPBillingService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, ++startId);
			// Lets broadcasts sent by the service reach the receiver, whose new start request
			// lands back in the queue for this loop.
			ShadowLooper.idleMainLooper();
		}
	}
}
