/*
 * Reads the app's own version code from the package manager.
 */
package com.gallevio.android.spark;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the running build.
 */
public final class BuildInfo
{
    /**
     * The application's versionCode from its manifest, or 0 if the package manager cannot tell.
     */
    public static int getVersionCode()
    {
        Context context = AppContext.getContext();
        try
        {
            // Flag 0 requests no extra package details, only the basic info that holds
            // versionCode. NameNotFoundException is checked, so the 0 fallback is required.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }
}
