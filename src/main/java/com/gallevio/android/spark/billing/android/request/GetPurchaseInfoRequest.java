/*
 * Requests purchase information for notification ids announced by the market app and sends a nonce
 * with each attempt. SparkBillingService queues it when the receiver relays a notify broadcast.
 * Purchase details are handled separately when a purchase-state-change broadcast arrives; this
 * call only reports whether the request got a RESULT_OK reply.
 */
package com.gallevio.android.spark.billing.android.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.gallevio.android.spark.billing.android.BillingResult;
import com.gallevio.android.spark.billing.android.PurchaseDataParser;

/**
 * A {@link BillingRequest} that sends a request for a purchase information.
 */
public final class GetPurchaseInfoRequest extends BaseRequest
{
	private String[] notificationIds;
    
	/** Nonce sent with the request */
    private long nonce;

    public GetPurchaseInfoRequest(String[] notificationIds) {
		this.notificationIds = notificationIds;
	}

    @Override
    public final boolean execute(com.a.a.a.b billingService) {
		boolean bOK = false;
        // Drawn from PurchaseDataParser.nextNonce on every execute and kept in the field alongside
        // the request.
        nonce = PurchaseDataParser.nextNonce();
        Bundle request = createBundle("GET_PURCHASE_INFORMATION");
        request.putLong("NONCE", nonce);
        request.putStringArray("NOTIFY_IDS", notificationIds);

        Bundle response = null;
		try
		{
			response = billingService.a(request);
		}
		catch (RemoteException e)
		{
			return bOK;
		}
		int responseCode = response.getInt("RESPONSE_CODE");
		if (responseCode == BillingResult.RESULT_OK.ordinal()) {
			bOK = true;
		}
        return bOK;
    }

}
