package com.gallevio.android.audioprofile.base;

import android.preference.PreferenceManager;

import com.gallevio.android.spark.AppContext;

final class TipsRunnable
    implements Runnable
{

    private DashboardActivity activity;
    private boolean flag;

    TipsRunnable(DashboardActivity dashboardactivity, boolean flag)
    {
        activity = dashboardactivity;
        this.flag = flag;
    }

    /**
     * With flag set, the startup dialog always appears. Otherwise tips (dialog 2) show unless they
     * were dismissed; a missing preference counts as on.
     */
    public final void run()
    {
        if(flag)
            activity.showHelp();
        else
        if(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getBoolean("show_tips", true))
            activity.showDialog(2);
    }
}
