/*
 * One int XML id, inlined as a compile-time constant.
 */
package com.gallevio.android.spark.dynamicwidgets;

public final class XmlRes {

    public static final int stylePreferences = 2131034117;

}
