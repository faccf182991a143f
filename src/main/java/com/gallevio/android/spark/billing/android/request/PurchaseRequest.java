/*
 * Sends a REQUEST_PURCHASE for one product and launches the checkout screen from the PendingIntent
 * in the reply. The intent is started from the current activity when AppContext has one, and
 * otherwise from the application context. The return value reflects only the reply's
 * RESPONSE_CODE, not whether the screen was shown or the purchase completed.
 */
package com.gallevio.android.spark.billing.android.request;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.billing.android.BillingResult;

/**
 * A {@link BillingRequest} that sends a purchase request for a specified product id to the MarketBillingService.
 */
public final class PurchaseRequest extends BaseRequest
{

	/** Item product name */
    private String productId;
	
	/** Optional developer payload data */
    private String developerPayload;
    
    /**
     * @param productid
     */
    public PurchaseRequest(String productid) {
    	this.productId = productid;
    	
    	// No developer payload is sent.
        developerPayload = null;
    }

	/** @inheritDoc */
	@Override
	public final boolean execute(com.a.a.a.b billingService)
    {
        Bundle request = createBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", productId);
        // developerPayload is always null here, so the DEVELOPER_PAYLOAD key is never sent.
        if (developerPayload != null) {
	        request.putString("DEVELOPER_PAYLOAD", developerPayload);
        }

        Bundle response = null;
		try
		{
			response = billingService.a(request);
		}
		catch (RemoteException e)
		{
			return false;
		}
		
		PendingIntent pendingIntent = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
        // Without a PURCHASE_INTENT there is nothing to show, so false is returned before the
        // response code is read.
        if (pendingIntent == null) {
	        return false;
        }
        
        Intent intent = new Intent();
        try {
        	Context ctx = AppContext.getActivity();
       		if (ctx == null) ctx = AppContext.getContext();
			ctx.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e1) {
		}
        
		// A send failure above is ignored, so true can still be returned when the screen did not
		// open.
		int responseCode = response.getInt("RESPONSE_CODE");
		return (responseCode == BillingResult.RESULT_OK.ordinal());
    }

}
