/*
 * Billing callback for the lite build. The unlock_lite message stores the unlocked flag and shows
 * a success dialog whose button returns to the dashboard. A failed result opens the full app's
 * store page instead.
 */
package com.gallevio.android.audioprofile.lite;

import android.content.Intent;
import android.net.Uri;

import com.gallevio.android.audioprofile.base.AppPreferences;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.billing.BillingCallback;
import com.gallevio.android.spark.ui.DialogUtils;

import java.io.Serializable;

public final class BillingListener implements BillingCallback, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public final void onMessage(final String message) {
        // Any other message is ignored, and a null message would throw here.
        if (message.equals("unlock_lite")) {
            // set unlock preference
            AppPreferences.setApplicationUnlocked(true);
            PurchaseDialogClickListener listener = 
                new PurchaseDialogClickListener(this);
            DialogUtils.showMessageDialog(
                    AppContext.getActivity(), 
                    R.string.purchase_information,
                    R.string.purchase_succesful,
                    listener);
        }
    }

    @Override
    public final void onResult(final boolean result) {
        // Only a failed result acts; a successful result does nothing here.
        if (!result) {
            // show the google market
            Intent intent = new Intent(
                    "android.intent.action.VIEW", 
                    Uri.parse("https://market.android.com/details?"
                            + "id=com.gallevio.android.audioprofile"));
            // NEW_TASK is required because the start goes through AppContext's context, which need
            // not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
    }

}
