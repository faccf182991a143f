package com.gallevio.android.spark.dynamicwidgets;

/**
 * Two int constants, referenced by name as first and second.
 */
public final class LayoutIds2 {
    public final static int first = 2131427334;
    public final static int second = 2131427337;
}
