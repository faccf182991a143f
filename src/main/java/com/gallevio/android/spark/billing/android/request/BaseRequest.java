/*
 * Gives request classes a helper that starts the Bundle for a billing request with the keys common
 * to every request.
 */
package com.gallevio.android.spark.billing.android.request;

import android.os.Bundle;

import com.gallevio.android.spark.AppContext;

/**
 * Base of the requests to the MarketBillingService: builds the request Bundle that every
 * request shares.
 */
public abstract class BaseRequest implements BillingRequest
{
	/**
	 * Creates the Bundle of a request for the given billing method.
	 * @param method the BILLING_REQUEST value, e.g. "REQUEST_PURCHASE"
	 * @return a Bundle holding the method, the API version and this package's name
	 */
	protected Bundle createBundle(String method)
	{
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		// The API version is fixed at 1 for every request.
		request.putInt("API_VERSION", 1);
		// Read from AppContext, which must hold a context before any request is built.
		request.putString("PACKAGE_NAME", AppContext.getContext().getPackageName());
		return request;
	}
}
