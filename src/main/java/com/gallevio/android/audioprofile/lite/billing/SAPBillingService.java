/*
 * Billing service whose parent gets its callback from getListener; onDestroy only defers to the
 * parent.
 */
package com.gallevio.android.audioprofile.lite.billing;

import com.gallevio.android.audioprofile.lite.BillingListener;
import com.gallevio.android.spark.billing.BillingCallback;
import com.gallevio.android.spark.billing.android.SparkBillingService;

public class SAPBillingService extends SparkBillingService {

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	
	@Override
	protected final BillingCallback getListener() {
		
		// A new BillingListener is built on every call; no instance is kept in a field.
		return new BillingListener();
	}
	
}
