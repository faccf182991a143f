/*
 * Forwards each scan-result or Wi-Fi state broadcast it receives to the Wi-Fi event's observer as
 * an activation, after storing the delivering context in AppContext.
 */
package com.gallevio.android.audioprofile.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

final class WifiReceiver extends BroadcastReceiver {

    private WifiEvent mEvent = null;
    private WifiEvent mWifiEvent;

    public WifiReceiver(WifiEvent wifiEvent, WifiEvent event) {
        super();

        mWifiEvent = wifiEvent;
        mEvent = event;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        AppContext.setContext(c);

        // The intent's action is not checked.
        mWifiEvent.mEventObserver.onActivated();
    }
}
