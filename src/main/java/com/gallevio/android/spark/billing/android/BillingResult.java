/*
 * Maps the numeric response codes of billing requests onto named results by position, so RESULT_OK
 * must stay first at ordinal 0, the value every request compares against.
 */
package com.gallevio.android.spark.billing.android;

/**
 * An enumeration that indicates the server response code for a request made to
 * the MarketBillingService.
 */
public enum BillingResult
{
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	public static BillingResult fromOrdinal(int order)
	{
		BillingResult[] states = BillingResult.values();
		// Out-of-range codes, such as -1 or 7, become RESULT_ERROR.
		if (order < 0 || order >= states.length)
		{
			return RESULT_ERROR;
		}
		return states[order];
	}
}
