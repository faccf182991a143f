/*
 * Forwards the SSIDs checked in a selection dialog to the WiFi activity as one list, unchanged and
 * without type checks.
 */
package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.spark.ui.SelectionListener;

import java.util.List;

final class WiFiListCallback implements SelectionListener {
    
    private EventWiFiActivity activity;
    
    WiFiListCallback(EventWiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSelectionChanged(final List list) {
        activity.onSsidsChosen(list);
    }

}
