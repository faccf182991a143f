/*
 * Wraps a single typed SSID in a one-element list so it goes through the same onSsidsChosen path
 * as SSIDs picked from a list.
 */
package com.gallevio.android.audioprofile.events.ui;

import java.util.ArrayList;
import java.util.List;

import com.gallevio.android.spark.ui.TextCallback;

final class WiFiSsidCallback implements TextCallback {
    
    private WiFiDialogClickListener dialogListener;
    
    WiFiSsidCallback(WiFiDialogClickListener listener) {
        dialogListener = listener;
    }

    @Override
    public final void onTextConfirmed(final String ssid) {
        List<String> list = new ArrayList<String>();
        // The text is added exactly as confirmed, so an empty entry still produces a one-element
        // list.
        list.add(ssid);
        dialogListener.activity.onSsidsChosen(list);
    }

}
