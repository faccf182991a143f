package com.gallevio.android.spark.billing.android;

/**
 * Holds the per-app nonce.
 */
public final class NonceState
{

	/**
	 * Last nonce, -1 while unset.
	 */
	static long lastNonce = -1;

}
