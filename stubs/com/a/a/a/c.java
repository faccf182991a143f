/*
 * Stand-in for com.a.a.a.c, the obfuscated name of the Stub of the Market in-app billing (v1)
 * service interface (com.a.a.a.b), and a plain stand-in for that billing service, which can't be
 * had: the app's code binds to it and runs against it, but nothing is ever paid.
 *
 * - a(IBinder) = asInterface: gives the service behind a binder of this process (a c), else null.
 * - Every request answers unpaid: CHECK_BILLING_SUPPORTED, RESTORE_TRANSACTIONS,
 *   GET_PURCHASE_INFORMATION and CONFIRM_NOTIFICATIONS answer RESULT_OK, REQUEST_PURCHASE answers
 *   RESULT_USER_CANCELED, and no purchase is ever reported.
 * - Only a test's own call to setPaid(productId) makes it answer paid for that product: then
 *   REQUEST_PURCHASE of it broadcasts IN_APP_NOTIFY, GET_PURCHASE_INFORMATION of that
 *   notification and RESTORE_TRANSACTIONS broadcast PURCHASE_STATE_CHANGED with the purchased
 *   order (unsigned), to the requesting package, as the Market service did.
 * A test registers an instance for the bind intent
 * "com.android.vending.billing.MarketBillingService.BIND" (package "com.android.vending") with
 * Robolectric's ShadowApplication
 * (setComponentNameAndServiceForBindServiceForIntent); the paid flag is cleared before each test.
 */
package com.a.a.a;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class c extends Binder implements b {
    private static final String DESCRIPTOR = "com.a.a.a.b";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_DEVELOPER_ERROR = 5;

    /** The product the account has paid for; null (nothing paid) unless a test sets it. */
    private static String paidProductId;

    private final Context context;
    /** Notification ids sent and not yet confirmed, with their product ids. */
    private final Map<String, String> notifications = new HashMap<String, String>();
    private int lastId;

    public c(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    /** For tests only: the account has paid for productId from now on (null: nothing paid). */
    public static void setPaid(String productId) {
        paidProductId = productId;
    }

    /** asInterface: the billing service behind the binder, or null if there is none. */
    public static b a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return (local instanceof b) ? (b) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public Bundle a(Bundle request) {
        String method = request.getString("BILLING_REQUEST");
        String packageName = request.getString("PACKAGE_NAME");
        int code = RESULT_OK;
        if ("REQUEST_PURCHASE".equals(method)) {
            String productId = request.getString("ITEM_ID");
            if (productId != null && productId.equals(paidProductId)) {
                String notificationId = "notification-" + (++lastId);
                notifications.put(notificationId, productId);
                // Unlike the Market billing service, which sends IN_APP_NOTIFY only after the user
                // completes the purchase screen opened from the PURCHASE_INTENT in its response,
                // this stub returns no PURCHASE_INTENT and broadcasts the notification during the
                // request itself.
                send(new Intent("com.android.vending.billing.IN_APP_NOTIFY")
                        .putExtra("notification_id", notificationId), packageName);
            } else {
                code = RESULT_USER_CANCELED;
            }
        } else if ("GET_PURCHASE_INFORMATION".equals(method)) {
            JSONArray orders = new JSONArray();
            String[] ids = request.getStringArray("NOTIFY_IDS");
            for (int i = 0; ids != null && i < ids.length; i++) {
                String productId = notifications.get(ids[i]);
                if (productId != null) {
                    orders.put(order(ids[i], productId, packageName));
                }
            }
            sendPurchaseState(request.getLong("NONCE"), orders, packageName);
        } else if ("RESTORE_TRANSACTIONS".equals(method)) {
            JSONArray orders = new JSONArray();
            if (paidProductId != null) {
                orders.put(order(null, paidProductId, packageName));
            }
            sendPurchaseState(request.getLong("NONCE"), orders, packageName);
        } else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
            String[] ids = request.getStringArray("NOTIFY_IDS");
            for (int i = 0; ids != null && i < ids.length; i++) {
                notifications.remove(ids[i]);
            }
        } else if (!"CHECK_BILLING_SUPPORTED".equals(method)) {
            code = RESULT_DEVELOPER_ERROR;
        }
        // The Market billing service also broadcasts RESPONSE_CODE with the request id once a
        // request is handled; this stub only returns the id here and sends no such broadcast.
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", code);
        response.putLong("REQUEST_ID", ++lastId);
        return response;
    }

    private JSONObject order(String notificationId, String productId, String packageName) {
        JSONObject order = new JSONObject();
        try {
            if (notificationId != null) {
                order.put("notificationId", notificationId);
            }
            order.put("orderId", "order-" + (++lastId));
            order.put("packageName", packageName);
            order.put("productId", productId);
            order.put("purchaseTime", System.currentTimeMillis());
            order.put("purchaseState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return order;
    }

    /** Reports the orders, if any, with the nonce of the request. */
    private void sendPurchaseState(long nonce, JSONArray orders, String packageName) {
        if (orders.length() == 0) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("nonce", nonce);
            data.put("orders", orders);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", data.toString())
                .putExtra("inapp_signature", ""), packageName);
    }

    private void send(Intent intent, String packageName) {
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}
