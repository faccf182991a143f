package com.gallevio.android.spark.billing.android.request;

/**
 * A {@link BillingRequest} represents a single request to the MarketBillingService.
 */
public interface BillingRequest
{
	/**
	 * Makes the AIDL billing request (implementors will typically use an internal helper method
	 * to assemble the request Bundle and fire it off to the MarketBillingService)
	 *
	 * @param billingService
	 * @return true if the request succeeded
	 */
	boolean execute(com.a.a.a.b billingService);
}
