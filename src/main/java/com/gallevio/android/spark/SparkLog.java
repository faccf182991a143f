/*
 * Writes debug messages to the Android log under the tag "Spark", each prefixed with the calling
 * thread's id in brackets. log and logException both create the singleton first, although writing
 * uses only static code. logException turns the exception's full stack trace into text before
 * writing it.
 */
package com.gallevio.android.spark;

import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Enables message logging for debugging purposes.
 */
public final class SparkLog
{
    private static SparkLog instance = null;
    private final String tag;

    public SparkLog()
    {
        tag = "Spark";
    }

    private static SparkLog getInstance()
    {
        if (instance == null)
        {
            instance = new SparkLog();
        }

        return instance;
    }

    public static void log(String message)
    {
        SparkLog.getInstance();
        SparkLog.writeLog(message);
    }

    /**
     * Write the message to a log.
     */
    private static void writeLog(String message)
    {
        // The tag is a literal, not the tag field; thread id 42 gives "[42] " before the message.
        Log.d("Spark", String.format("[%d] ", Process.myTid()) + message);
    }

    public static void logException(Exception ex)
    {
        SparkLog.getInstance();
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        SparkLog.writeLog(sw.toString());
    }
}
