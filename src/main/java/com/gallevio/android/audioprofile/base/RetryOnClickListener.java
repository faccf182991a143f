/*
 * Dialog button handler for a DashboardActivity that retries creating the default profiles and
 * shows an error dialog if the attempt throws.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.content.DialogInterface;

import com.gallevio.android.spark.ui.DialogUtils;

final class RetryOnClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private DashboardActivity activity;
    private Context context;

    RetryOnClickListener(DashboardActivity dashboardactivity, Context context)
    {
        activity = dashboardactivity;
        this.context = context;
    }

    public final void onClick(DialogInterface dialoginterface, int j)
    {
        try
        {
            DefaultProfiles.createDefaultProfiles();
        }
        catch(Exception exception)
        {
            // Any exception ends here rather than propagating; the error dialog uses the context
            // passed to the constructor.
            DialogUtils.showFormattedDialog(context, StringIds.defaultProfilesError, null);
        }
    }
}
