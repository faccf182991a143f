/*
 * Supplies SAPBillingService as the class returned from getServiceClass, the one hook this
 * SparkBillingReceiver subclass overrides.
 */
package com.gallevio.android.audioprofile.lite.billing;

import com.gallevio.android.spark.billing.android.SparkBillingReceiver;

/**
 * In-app billing receiver.
 */

public class SAPBillingReceiver extends SparkBillingReceiver {
	
	@Override
	protected final Class getServiceClass() {
		
		return SAPBillingService.class;
	}
}
