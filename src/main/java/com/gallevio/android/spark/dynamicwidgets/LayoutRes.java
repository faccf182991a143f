package com.gallevio.android.spark.dynamicwidgets;

public final class LayoutRes {

    public static final int resId = 2131296259;

}
