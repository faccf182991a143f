/*
 * Holds one purchase record built by PurchaseDataParser; SparkBillingService reads the public
 * state, notificationId and purchaseToken fields, while payload, purchase time and signature stay
 * private with no accessors here.
 */
package com.gallevio.android.spark.billing.android;

public final class PurchaseInfo
{
	public PurchaseState state;

	public String notificationId;

	public String purchaseToken;

	private String payload;

	private long purchaseTime;

	private String signature;

	public PurchaseInfo(PurchaseState state, String notificationId, String purchaseToken, String payload, long purchaseTime, String signature)
	{
		super();
		this.state = state;
		this.notificationId = notificationId;
		this.purchaseToken = purchaseToken;
		this.payload = payload;
		this.purchaseTime = purchaseTime;
		this.signature = signature;
	}
}
