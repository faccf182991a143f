/*
 * Exposes one fixed int constant, iconId, for other classes to reference.
 */
package com.gallevio.android.spark.dynamicwidgets;

public final class IconRes {

    public static final int iconId = 2130837527;

}
