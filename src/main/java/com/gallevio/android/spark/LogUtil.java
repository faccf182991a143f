package com.gallevio.android.spark;

/**
 * Facilitates message logging using formatted strings.
 */
public final class LogUtil
{
    /**
     * Formatting uses the default locale before the text reaches SparkLog.
     */
    public static void logFormatted(String format, Object... args)
    {
        SparkLog.log(String.format(format, args));
    }
}
