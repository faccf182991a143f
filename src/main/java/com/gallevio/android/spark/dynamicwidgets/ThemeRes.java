/*
 * One int theme id, inlined as a compile-time constant.
 */
package com.gallevio.android.spark.dynamicwidgets;

public final class ThemeRes {

    public static final int dialogTheme = 2131296259;

}
