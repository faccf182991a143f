/*
 * Turns the outcome of a billing handler into a start command for the billing service: success
 * asks for a purchase, failure asks for a restore of transactions. Both paths send the same
 * PURCHASE_PRODUCT intent to the inherited handlerClass and differ only in the RESTORE flag.
 */
package com.gallevio.android.spark.billing.android;

import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.billing.BillingHandler;

public final class PurchaseStarter extends BillingHandler
{
	public PurchaseStarter(int id)
	{
		super(id);
	}

	/* (non-Javadoc)
	 * @see BillingHandler#onSuccess()
	 */
	@Override
	public final void onSuccess()
	{
		startPurchaseService(false);
	}

	/* (non-Javadoc)
	 * @see BillingHandler#onFailure()
	 */
	@Override
	public final void onFailure()
	{
		startPurchaseService(true);
	}

	/**
	 * Starts the billing service with a purchase or restore request.
	 * @param restoreMode true to restore transactions instead of purchasing
	 */
	private void startPurchaseService(boolean restoreMode)
	{
		Context ctx = AppContext.getContext();
		Intent intent = new Intent(ctx, handlerClass);
		intent.setAction("PURCHASE_PRODUCT");
		intent.putExtra("RESTORE", restoreMode);
		// The product id comes from the handler's getMessage and is read back by
		// SparkBillingService from the PRODUCTID extra.
		intent.putExtra("PRODUCTID", getMessage());
		ctx.startService(intent);
	}
}
