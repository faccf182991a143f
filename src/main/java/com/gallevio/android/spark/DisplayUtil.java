package com.gallevio.android.spark;

import android.util.TypedValue;

/**
 * Performs conversions between different scales of measurement, e.g. DP to PX
 */
public final class DisplayUtil
{
    /**
     * The cast truncates, e.g. 10dp at density 1.33 gives 13px. Needs AppContext to hold a
     * context.
     */
    public static int dpToPx(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.getResources().getDisplayMetrics());
    }
}
