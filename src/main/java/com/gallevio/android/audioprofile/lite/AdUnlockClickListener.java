/*
 * Click handler that starts the unlock purchase. It looks up the default SAPBillingService handler
 * in BillingRegistry and gives it the message unlock_lite, the same string
 * BillingListener.onMessage checks for.
 */
package com.gallevio.android.audioprofile.lite;

import android.view.View;

import com.gallevio.android.audioprofile.lite.billing.SAPBillingService;
import com.gallevio.android.spark.billing.BillingHandler;
import com.gallevio.android.spark.billing.BillingRegistry;

final class AdUnlockClickListener implements View.OnClickListener {
    
    private AdActivity adActivity;
    
    AdUnlockClickListener(AdActivity activity) {
        this.adActivity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        BillingHandler billingService = BillingRegistry.
            findHandler(BillingRegistry.defaultId, 
                        SAPBillingService.class);
        billingService.setMessage("unlock_lite");
    }

}
