/*
 * Maps numeric purchase states by position; any out-of-range value, such as 3 or -1, is treated as
 * CANCELED.
 */
package com.gallevio.android.spark.billing.android;

public enum PurchaseState
{
	PURCHASED, CANCELED, REFUNDED;

	public static PurchaseState fromOrdinal(int order)
	{
		PurchaseState[] states = PurchaseState.values();
		if (order < 0 || order >= states.length)
		{
			return CANCELED;
		}
		return states[order];
	}
}
