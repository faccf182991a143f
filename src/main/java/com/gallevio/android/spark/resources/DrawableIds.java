/*
 * Holds fixed integer drawable resource ids as compile-time constants.
 */
package com.gallevio.android.spark.resources;

public final class DrawableIds
{
    public static final int dialogIcon = 2130837517;
    public static final int warningIcon = 2130837526;
    public static final int messageIcon = 2130837542;
}
