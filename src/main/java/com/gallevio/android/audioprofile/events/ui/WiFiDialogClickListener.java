/*
 * Dialog button handler that opens a text entry dialog for an SSID. The confirmed text reaches the
 * activity through WiFiSsidCallback, which reads this listener's activity field.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.DialogInterface;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.DialogUtils;

final class WiFiDialogClickListener implements DialogInterface.OnClickListener {
    
    /**
     * Package-visible because WiFiSsidCallback reaches the activity through this field.
     */
    final EventWiFiActivity activity;
    
    WiFiDialogClickListener(EventWiFiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        DialogUtils.showEditDialog(AppContext.getActivity(),
                StringIds.ssidEntryTitle, 
                new WiFiSsidCallback(this));
    }

}
