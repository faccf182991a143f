package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

final class WiFiClickListener implements View.OnClickListener {
    
    private EventWiFiActivity activity;
    
    WiFiClickListener(EventWiFiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        activity.startWifiScan();
    }

}
