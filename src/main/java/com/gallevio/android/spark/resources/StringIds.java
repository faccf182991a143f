/*
 * Holds fixed integer string resource ids, usable with ResourceFormatter.formatString.
 */
package com.gallevio.android.spark.resources;

public final class StringIds
{
    public static final int dialogTitle = 2131165184;
    public static final int secondStringId = 2131165197;
}
