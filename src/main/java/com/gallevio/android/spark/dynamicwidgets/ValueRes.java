package com.gallevio.android.spark.dynamicwidgets;

public final class ValueRes {

    public static final int resId = 2131034117;

}
