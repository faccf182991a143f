/*
 * Activates when any saved network name appears in the latest Wi-Fi scan results. onStart
 * registers two WifiReceiver instances, one for scan results and one for Wi-Fi state changes, and
 * each broadcast reports activation to the observer. isActive compares the SSIDs in the scan
 * results with the stored names, and getStatus adds a disabled-Wi-Fi message when the base class
 * gives no status.
 */
package com.gallevio.android.audioprofile.events;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.List;

public class WifiEvent extends BaseSparkEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Plain SSID strings, persisted, unlike the transient receivers and manager.
     */
    private List mNetworks;
    private transient WifiReceiver mScanListener;
    private transient WifiReceiver mStateListener;
    private transient WifiManager mWifiManager;

    public WifiEvent() {
        mNetworks = new ArrayList();
    }

    public final List getNetworks() {
        return mNetworks;
    }

    public final void setNetworks(List networks) {
        // Recreated if null before copying, so the caller's list is never stored directly.
        if (mNetworks == null)
            mNetworks = new ArrayList();

        mNetworks.clear();
        mNetworks.addAll(networks);
    }

    @Override
    public final String getTitle() {
        return AppContext.getResources().getString(StringIds.wifiTitle);
    }

    @Override
    public final String getStatus() {
        String status = super.getStatus();

        // Only a null base status is replaced. In any Wi-Fi state other than disabled, disabling
        // or unknown the result stays null.
        if (status == null) {
            WifiManager wifi = (WifiManager) AppContext.getService(Context.WIFI_SERVICE);

            switch (wifi.getWifiState())
            {
                case WifiManager.WIFI_STATE_DISABLED:
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_UNKNOWN:
                    status = AppContext.getResources().getString(StringIds.wifiDisabled);
                    break;
            }
        }

        return status;
    }


    @Override
    protected final boolean onStart() {
        mWifiManager = (WifiManager) AppContext.getService(Context.WIFI_SERVICE);
        mScanListener = new WifiReceiver(this, this);
        // Two receivers because each IntentFilter here holds one action; both forward to the same
        // observer.
        AppContext.getContext().registerReceiver(mScanListener, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        mStateListener = new WifiReceiver(this, this);
        AppContext.getContext().registerReceiver(mStateListener, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        return true;
    }

    @Override
    public final void onStop() {
        mWifiManager = null;

        // Each receiver is unregistered separately, so a failure on the first still lets the
        // second be removed. Exceptions are swallowed.
        if (mScanListener != null) {
            try {
                AppContext.getContext().unregisterReceiver(mScanListener);
            }
            catch (Exception e) {
            }

            mScanListener = null;
        }

        if (mStateListener != null) {
            try {
                AppContext.getContext().unregisterReceiver(mStateListener);
            }
            catch (Exception e) {
            }

            mStateListener = null;
        }
    }


    public final boolean isActive() {
        mWifiManager = (WifiManager) AppContext.getService(Context.WIFI_SERVICE);

        // Reads the cached results of the last scan and starts no new scan. A null result or a
        // missing network list means inactive.
        List<ScanResult> available = mWifiManager.getScanResults();
        if (available == null || mNetworks == null) {
            return false;
        }

        for (ScanResult current : available) {
            for (Object network : mNetworks) {
                String name = (String)network;
                // An exact, case-sensitive SSID comparison; the first match returns true.
                if (name.equals(current.SSID))
                    return true;
            }
        }

        return false;
    }

    @Override
    public final int getIconId() {
        return DrawableIds.wifiIcon;
    }

    @Override
    public final boolean isSupported() {

        PackageManager pm = AppContext.getContext().getPackageManager();

        return pm.hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

}
