/*
 * Lite dashboard. On first run it passes unlock_lite to the billing handler through
 * setMessageAndFail. While the app is locked, it adds a buy button below the main table. The
 * first-run flag is read before super.onCreate, so the decision uses the value as it was before
 * the base dashboard started.
 */
package com.gallevio.android.audioprofile.lite;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gallevio.android.audioprofile.base.AppPreferences;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.lite.billing.SAPBillingService;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.billing.BillingHandler;
import com.gallevio.android.spark.billing.BillingRegistry;

public class DashboardActivity extends 
    com.gallevio.android.audioprofile.base.DashboardActivity {

    private BillingHandler billingService;
    
    @Override
    protected void onCreate(final Bundle icicle) {
        
        // AppContext receives this activity before super.onCreate, so code reached from the base
        // class and the billing handler finds it.
        AppContext.setActivity(this);
        // check if the application is run the first time
        boolean isFirstRun = AppPreferences.isFirstRun();
        super.onCreate(icicle);
                
        if (isFirstRun) {
            this.billingService = BillingRegistry.
                findHandler(BillingRegistry.defaultId, 
                            SAPBillingService.class);
            this.billingService.setMessageAndFail("unlock_lite");
        }
        // The button is created only while the app is locked. Its id R.id.buy_button gives it a
        // stable identity in the layout.
        if (!AudioProfilesApplication.getInstance().isUnlocked()) {
            Button buyButton = new Button(this);
            buyButton.setId(R.id.buy_button);
            buyButton.setText(AppContext.getResources().
                    getString(R.string.buy_pro_version));
            buyButton.setOnClickListener(
                    new DashboardBuyClickListener(this));
            RelativeLayout layout = 
                (RelativeLayout) this.findViewById(R.id.main);
            RelativeLayout.LayoutParams param = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The button is placed below main_table and centred horizontally inside the
            // RelativeLayout with id main.
            param.addRule(RelativeLayout.BELOW, R.id.main_table);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(buyButton, param);
            layout.requestLayout();
            if (isFirstRun) {
                // On first run, while the app is still locked, the unlocked flag is explicitly
                // stored as false.
                AppPreferences.setApplicationUnlocked(false);
            }
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
