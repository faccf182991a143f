/*
 * Relays three billing broadcasts from the market app to the service class that a subclass names
 * in getServiceClass. Each branch copies the extras it needs into a new explicit intent and starts
 * that service, so all handling happens in SparkBillingService.onStartCommand rather than in the
 * receiver. Purchase-state and response-code broadcasts keep their action names. A notify
 * broadcast is renamed to GET_PURCHASE_INFORMATION, so the service queues a purchase-information
 * request for that notification id.
 */
package com.gallevio.android.spark.billing.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

public abstract class SparkBillingReceiver extends BroadcastReceiver {
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Stored first so that later code reading AppContext.getContext has a context while this
		// broadcast is handled.
		AppContext.setContext(context);

		String action = intent.getAction();
		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			
			Intent purchaseReceived = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
			purchaseReceived.setClass(context, getServiceClass());
			purchaseReceived.putExtra("inapp_signed_data", signedData);
			purchaseReceived.putExtra("inapp_signature", signature);
			context.startService(purchaseReceived);
			
		} else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			String notifyId = intent.getStringExtra("notification_id");
			
			Intent notificationReceived = new Intent("com.gallevio.android.spark.billing.GET_PURCHASE_INFORMATION");
			notificationReceived.setClass(context, getServiceClass());
			notificationReceived.putExtra("notification_id", notifyId);
			context.startService(notificationReceived);
			
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			long requestId = intent.getLongExtra("request_id", -1L);
			// A missing code defaults to RESULT_ERROR's ordinal, which BillingResult.fromOrdinal
			// maps back to RESULT_ERROR.
			int responseCodeIndex = intent.getIntExtra("response_code",
					BillingResult.RESULT_ERROR.ordinal());
			
			Intent responseReceived = new Intent("com.android.vending.billing.RESPONSE_CODE");
			responseReceived.setClass(context, getServiceClass());
			responseReceived.putExtra("request_id", requestId);
			responseReceived.putExtra("response_code", responseCodeIndex);
			context.startService(responseReceived);
			
		}
	}

	protected abstract Class getServiceClass();
}
