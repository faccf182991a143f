package com.gallevio.android.audioprofile.base;

import android.preference.PreferenceManager;

import com.gallevio.android.spark.AppContext;

final class TipsRunnable
    implements Runnable
{

    private DashboardActivity activity;
    private boolean firstRun;

    TipsRunnable(DashboardActivity dashboardactivity, boolean firstRun)
    {
        activity = dashboardactivity;
        this.firstRun = firstRun;
    }

    /**
     * On the first run, the startup dialog always appears. Otherwise tips (dialog 2) show unless they
     * were dismissed; a missing preference counts as on.
     */
    public final void run()
    {
        if(firstRun)
            activity.showHelp();
        else
        if(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getBoolean("show_tips", true))
            activity.showDialog(2);
    }
}
