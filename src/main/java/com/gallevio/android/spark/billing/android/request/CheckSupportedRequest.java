/*
 * Asks the market service whether billing is supported. It returns true only when the reply's
 * RESPONSE_CODE equals RESULT_OK's ordinal, and a RemoteException yields false.
 * SparkBillingService passes this result to its listener's onResult.
 */
package com.gallevio.android.spark.billing.android.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.gallevio.android.spark.billing.android.BillingResult;

/**
 * A {@link BillingRequest} that sends a request to find out if billing is supported.
 */
public final class CheckSupportedRequest extends BaseRequest {

    /** @inheritDoc */
    @Override
    public final boolean execute(com.a.a.a.b billingService) {
		boolean bOK = false;
        Bundle request = createBundle("CHECK_BILLING_SUPPORTED");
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
