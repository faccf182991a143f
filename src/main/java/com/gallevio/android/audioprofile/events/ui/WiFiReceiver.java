/*
 * Broadcast receiver for the WiFi activity. When a broadcast arrives while the scan progress
 * dialog exists, it unregisters itself, cancels that dialog and rebuilds managed dialog 1.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

final class WiFiReceiver extends BroadcastReceiver {
    
    private EventWiFiActivity activity;
    
    WiFiReceiver(EventWiFiActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // AppContext is given the receiving context first, so code reached from here uses it.
        AppContext.setContext(context);        
        // Broadcasts that arrive when no progress dialog exists are ignored, and the receiver
        // stays registered.
        if (activity.scanProgressDialog != null) {
            context.unregisterReceiver(this);
            activity.scanProgressDialog.cancel();
            // Calling removeDialog before showDialog makes onCreateDialog run again, so the dialog
            // is built fresh instead of reusing the cached instance.
            activity.removeDialog(1);
            activity.showDialog(1);
        }
    }
    
}
