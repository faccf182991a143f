/*
 * Click handler of the WiFi event screen that starts a scan through EventWiFiActivity's static
 * helper, passing its owning activity.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

final class WiFiScanClickListener implements View.OnClickListener {
    
    private EventWiFiActivity activity;
    
    WiFiScanClickListener(EventWiFiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        EventWiFiActivity.startWifiScan(activity);
    }

}
