/*
 * Handles the purchase dialog's button by returning to the lite DashboardActivity and finishing
 * AppContext's current activity.
 */
package com.gallevio.android.audioprofile.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    
    private BillingListener billingListener;
    
    PurchaseDialogClickListener(BillingListener listener) {
        this.billingListener = listener;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        Intent intent = new Intent(AppContext.getContext(), 
                DashboardActivity.class);
        // CLEAR_TOP without SINGLE_TOP removes an existing dashboard and everything above it, then
        // creates a new one. Its onCreate therefore runs again and reads the current unlocked
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity activity = AppContext.getActivity();
        // When AppContext holds no activity, nothing is started or finished.
        if (activity != null) {
            activity.startActivity(intent);
            activity.finish();
        }
    }
    
}
