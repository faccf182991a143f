/*
 * Sends a RESTORE_TRANSACTIONS request with a fresh nonce and returns true only for a RESULT_OK
 * reply, or false on a RemoteException. SparkBillingService queues it after a support check when a
 * PURCHASE_PRODUCT command has RESTORE set, which PurchaseStarter does from onFailure.
 */
package com.gallevio.android.spark.billing.android.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.gallevio.android.spark.billing.android.BillingResult;
import com.gallevio.android.spark.billing.android.PurchaseDataParser;

/**
 * A {@link BillingRequest} that performs a RESTORE_TRANSACTIONS request to MarketBillingService
 */
public final class RestoreRequest extends BaseRequest
{

    /** Product to restore */
    private String productId;
    
	/** Nonce sent with the request */
    private long nonce;

    public RestoreRequest(String productId) {
    	this.productId = productId;
    }

    /** @inheritDoc */
    @Override
    public final boolean execute(com.a.a.a.b billingService)
    {
		boolean bOK = false;
        // The nonce comes from PurchaseDataParser.nextNonce; it is kept in the field and also sent
        // as NONCE.
        nonce = PurchaseDataParser.nextNonce();
        Bundle request = createBundle("RESTORE_TRANSACTIONS");
        request.putLong("NONCE", nonce);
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
		if (responseCode == BillingResult.RESULT_OK.ordinal())
		{
			bOK = true;
		}
        return bOK;
    }

}
