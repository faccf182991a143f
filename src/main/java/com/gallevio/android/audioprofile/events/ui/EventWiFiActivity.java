/*
 * Edits a WiFi event: the user picks which networks trigger it from a list that merges the event's
 * saved SSIDs with the latest scan. onCreate makes this activity current in AppContext, stores the
 * WifiManager and wires the networks button; startWifiScan shows a non-cancelable spinner, starts
 * a scan and registers a WiFiReceiver for the scan-results broadcast. Dialog id 1 builds the
 * network selection, and onSsidsChosen stores the picked list and refreshes the text. validate
 * adds the rule that at least one network must be set.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.StringUtil;
import com.gallevio.android.spark.ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Create and edit WiFi events.
 */
public class EventWiFiActivity extends EventActivity {
    WifiManager wifiManager;
    ProgressDialog scanProgressDialog;

    /**
     * Show a progress dialog, start a WiFi scan and listen for its results.
     *
     * @param activity The activity that starts the scan.
     */
    static void startWifiScan(EventWiFiActivity activity) {
        activity.scanProgressDialog = new ProgressDialog(AppContext.getActivity());
        activity.scanProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.scanProgressDialog.setMessage(activity.getString(StringIds.scanningWifi));
        activity.scanProgressDialog.setCancelable(false);
        activity.scanProgressDialog.show();
        // A false return from startScan cancels the spinner at once; the receiver is registered
        // either way.
        if (!activity.wifiManager.startScan()) {
            activity.scanProgressDialog.cancel();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        activity.registerReceiver(new WiFiReceiver(activity), filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because startWifiScan and onCreateDialog build their dialogs on
        // AppContext.getActivity().
        AppContext.setActivity(this);

        setContentView(LayoutIds.eventWifi);
        wifiManager = (WifiManager) AppContext.getService(Context.WIFI_SERVICE);
        findViewById(ViewIds.wifiNetworksButton).setOnClickListener(new WiFiScanClickListener(this));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id, final Bundle args) {
        Dialog dialog;

        // Saved networks come first, then each scan SSID not yet in the list, so repeats are
        // dropped: saved [Home] and scan [Office, Home, Office] give [Home, Office].
        if (id == 1) {
            List<String> ssids = new ArrayList<String>();
            List<String> existingIds = ((WifiEvent)getEvent()).getNetworks();
            ssids.addAll(existingIds);

            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    if (ssids.indexOf(scanResult.SSID) == -1) {
                        ssids.add(scanResult.SSID);
                    }
                }
            }

            // The saved networks are passed alongside the merged list, and the neutral button gets
            // its own WiFiDialogClickListener.
            AlertDialog.Builder selectDialog = DialogUtils.createSelectionDialog(AppContext.getActivity(),
                    StringIds.selectWifiNetworks,
                    ssids, existingIds, new WiFiListCallback(this));
            selectDialog.setNeutralButton(StringIds.wifiDialogNeutralButton, new WiFiDialogClickListener(this));

            dialog = selectDialog.create();
        } else {
            dialog = super.onCreateDialog(id, args);
        }

        return dialog;
    }



    /**
     * Invoked when the user selects a new set of SSIDs for this event.
     *
     * @param ssids The new SSIDs.
     */
    protected final void onSsidsChosen(List<String> ssids) {
        ((WifiEvent)getEvent()).setNetworks(ssids);
        refreshViews();
    }

    /**
     * Refresh all of the views in this activity to reflect changes to the WiFiEvent.
     */
    @Override
    protected final void refreshViews() {
        super.refreshViews();

        List<String> ssids = ((WifiEvent)getEvent()).getNetworks();

        TextView ssidText = (TextView)findViewById(ViewIds.wifiNetworksText);
        final String setWifiNetworkString = AppContext.getResources().getString(StringIds.setWifiNetwork);
        // With no networks the prompt string is shown; otherwise StringUtil.join combines the
        // SSIDs with ", " between them.
        ssidText.setText((ssids == null || ssids.size() <= 0) ?
                setWifiNetworkString : StringUtil.join(ssids, ", ", "%s"));
    }

    @Override
    protected final boolean validate() {
        // The base checks run first and their result is kept, so the event is invalid if either
        // the base checks or the network check fail; the warning is shown or hidden on every call.
        boolean valid = super.validate();
        WifiEvent event = (WifiEvent) getEvent();

        List<String> ssids = event.getNetworks();
        if (ssids == null || ssids.isEmpty()) {
            showView(ViewIds.wifiNetworksWarning);
            valid = false;
        } else {
            hideView(ViewIds.wifiNetworksWarning);
        }

        return valid;
    }
}
