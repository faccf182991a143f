/*
 * Confirm handler that turns tips off by saving show_tips as false in the default shared
 * preferences.
 */
package com.gallevio.android.audioprofile.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gallevio.android.spark.AppContext;

final class TipsDismissListener
    implements com.gallevio.android.spark.common.dialog.ConfirmListener
{

    private DashboardActivity activity;

    TipsDismissListener(DashboardActivity dashboardactivity)
    {
        activity = dashboardactivity;
    }

    @Override
    public final void onConfirm()
    {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        editor.putBoolean("show_tips", false);
        // commit writes synchronously before onConfirm returns; since the tips check treats a
        // missing key as true, this write is what stops the tips dialog appearing.
        editor.commit();
    }
}
