/*
 * Turns the JSON purchase data into PurchaseInfo objects, and draws random nonces for billing
 * requests. It records the latest nonce in NonceState.
 */
package com.gallevio.android.spark.billing.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Reads the purchase data that the MarketBillingService sends with PURCHASE_STATE_CHANGED and
 * makes the nonces sent with the requests.
 */
public final class PurchaseDataParser
{
	/**
	 * One SecureRandom shared by all calls.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Makes a new nonce and keeps it in {@link NonceState}.
	 * @return the nonce
	 */
	public static long nextNonce()
	{
		long nonce = RANDOM.nextLong();
		// Only the latest nonce is kept; each call overwrites the previous one.
		NonceState.lastNonce = nonce;
		return nonce;
	}

	/**
	 * Parses the signed purchase data: {"nonce":..,"orders":[{"notificationId":..,"orderId":..,
	 * "packageName":..,"productId":..,"purchaseTime":..,"purchaseState":..,
	 * "developerPayload":..}]}. The product id of an order is put in
	 * {@link PurchaseInfo#purchaseToken}.
	 * @param signedData the JSON purchase data
	 * @param signature the signature of the data
	 * @return the orders, or null if the data is missing or not valid JSON
	 */
	public static ArrayList parse(String signedData, String signature)
	{
		if (signedData == null)
		{
			return null;
		}
		ArrayList list = new ArrayList();
		try
		{
			JSONObject data = new JSONObject(signedData);
			JSONArray orders = data.optJSONArray("orders");
			// A missing "orders" array yields an empty list, not null.
			int count = (orders == null) ? 0 : orders.length();
			for (int i = 0; i < count; i++)
			{
				JSONObject order = orders.getJSONObject(i);
				// A missing purchaseState, productId or purchaseTime throws JSONException, which
				// turns the whole result into null instead of skipping that order.
				PurchaseState state = PurchaseState.fromOrdinal(order.getInt("purchaseState"));
				// notificationId is optional and becomes null when absent.
				String notificationId = order.has("notificationId") ? order.getString("notificationId") : null;
				String productId = order.getString("productId");
				long purchaseTime = order.getLong("purchaseTime");
				String payload = order.optString("developerPayload", null);
				// Every order carries the same signature that was passed in.
				list.add(new PurchaseInfo(state, notificationId, productId, payload, purchaseTime, signature));
			}
		}
		catch (JSONException e)
		{
			return null;
		}
		return list;
	}
}
