package com.gallevio.android.spark;

import java.text.DateFormat;
import java.util.Date;

/**
 * Creates formatted date strings.
 */
public final class DateFormatter
{
    /**
     * Formats the time only when bit 1 of the flags is set, otherwise the date and the time.
     */
    public static String formatDateTime(Date date, int flags, String delimiter)
    {
        DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);

        // Only the lowest bit is checked; e.g. flags 3 still gives time only.
        return ((flags & 1) > 0) ?
                tf.format(date) : df.format(date) + delimiter + tf.format(date);
    }

    public static String formatDateRange(DateRange range)
    {
        String result;

        // getDate is the day of the month, so only that number is compared; on a match the end
        // shows time only.
        if (range.getStart().getDate() == range.getEnd().getDate())
        {
            result = formatDateTime(range.getStart(), 0, " ") + " - "
                    + formatDateTime(range.getEnd(), 1, " ");
        }
        else
        {
            result = formatDateTime(range.getStart(), 0, " ") + " - "
                    + formatDateTime(range.getEnd(), 0, " ");
        }

        return result;
    }
}
