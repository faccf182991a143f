/*
 * Sends a CONFIRM_NOTIFICATIONS request carrying the given notification ids and returns true only
 * for a RESULT_OK reply. SparkBillingService queues it after parsing a purchase-state change, or
 * on an explicit confirm command, so that those ids are acknowledged.
 */
package com.gallevio.android.spark.billing.android.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.gallevio.android.spark.billing.android.BillingResult;

/**
 * A {@link BillingRequest} that sends a request
 * to the MarketBillingService to confirm in-app notifications.
 * 
 */
public final class ConfirmNotificationsRequest extends BaseRequest
{
	/**
	 * Passed through unchanged as NOTIFY_IDS.
	 */
	private String[] notificationIds;
    
    public ConfirmNotificationsRequest(String[] notificationIds) {
		this.notificationIds = notificationIds;
	}

    @Override
    public final boolean execute(com.a.a.a.b billingService) {
		boolean bOK = false;
        Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notificationIds);

        Bundle response = null;
		try
		{
			response = billingService.a(request);
		}
		catch (RemoteException e)
		{
			// A failed remote call reports false without reading a response.
			return bOK;
		}
		int responseCode = response.getInt("RESPONSE_CODE");
		if (responseCode == BillingResult.RESULT_OK.ordinal()) {
			bOK = true;
		}
		return bOK;
    }

}
