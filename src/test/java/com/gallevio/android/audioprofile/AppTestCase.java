/*
 * Base class for Robolectric tests. Before each test it sets a list of static fields to null by
 * reflection, then points AppContext at the test's application.
 */
package com.gallevio.android.audioprofile;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gallevio.android.spark.AppContext;

/**
 * Base of the app's tests: Robolectric keeps static fields from one test to the next, while each
 * test gets a new application and empty files, so the app's singletons are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Pairs of class name and static field name. Both are looked up by string, so renaming either
	 * makes every test fail with a reflection error.
	 */
	private static final String[][] SINGLETONS = {
		{ "com.gallevio.android.audioprofile.base.ProfileStore", "instance" },
		{ "com.gallevio.android.audioprofile.base.EventStore", "instance" },
		{ "com.gallevio.android.audioprofile.base.EventLog", "instance" },
		{ "com.gallevio.android.audioprofile.base.ActiveStateRegistry", "instance" },
		{ "com.gallevio.android.audioprofile.base.tips.TipRepository", "instance" },
		{ "com.gallevio.android.audioprofile.Plugins.PluginRegistry", "instance" },
		{ "com.gallevio.android.audioprofile.events.EventRegistry", "sInstance" },
		{ "com.gallevio.android.audioprofile.events.BluetoothCache", "instance" },
		{ "com.gallevio.android.audioprofile.legacy.ProfileDbConverter", "instance" },
		{ "com.gallevio.android.audioprofile.widgets.WidgetVariables", "instance" },
		{ "com.gallevio.android.audioprofile.widgets.variables.ActiveProfile", "activeProfile" },
		{ "com.gallevio.android.audioprofile.widgets.variables.ActiveSituation", "activeSituation" },
		{ "com.gallevio.android.spark.billing.BillingRegistry", "handlers" },
		{ "com.gallevio.android.spark.AppContext", "instance" },
		{ "com.gallevio.android.spark.billing.android.SparkBillingService", "billingService" },
		{ "com.a.a.a.c", "paidProductId" },
	};

	@Before
	public final void resetSingletons() throws Exception {
		for (String[] singleton : SINGLETONS) {
			// getDeclaredField finds only fields declared on that exact class, not inherited ones.
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			// The null target works because each field is static; a final static field would throw
			// IllegalAccessException here.
			field.set(null, null);
		}
		// Must come after the loop, because the loop has just cleared AppContext's own instance
		// field.
		AppContext.setContext(RuntimeEnvironment.getApplication());
	}
}
