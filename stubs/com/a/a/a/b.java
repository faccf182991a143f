/*
 * Stand-in for com.a.a.a.b, the obfuscated name of the Market in-app billing (v1) service
 * interface (IMarketBillingService), which no package registry serves and whose service has been
 * switched off. Only the member that the app calls: a(Bundle) = sendBillingRequest(Bundle).
 * The stand-in service that implements it is com.a.a.a.c.
 */
package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface b extends IInterface {
    /** Sends one billing request (BILLING_REQUEST, API_VERSION, PACKAGE_NAME, ...); returns RESPONSE_CODE and the method's data. */
    Bundle a(Bundle request) throws RemoteException;
}
