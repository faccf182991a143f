package com.gallevio.android.spark;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a start and end date that are clones of their initial values. Provided a date we can
 * determine whether it is within the specified range.
 */
public class DateRange implements Serializable
{
    private static final long serialVersionUID = 1L;
    private Date start;
    private Date end;

    /**
     * Both ends are set to the same current instant.
     */
    public DateRange()
    {
        start = new Date();
        end = new Date();
    }

    public final boolean isWithin(Date date)
    {
        long startMillis = this.start.getTime();
        long endMillis = this.end.getTime();
        // The tested date is shifted one second later, so the accepted window is start-1s to
        // end-1s.
        long dateMillis = date.getTime() + 1000L;

        return dateMillis >= startMillis && dateMillis <= endMillis;
    }

    public DateRange (Date start, Date end)
    {
        // Clones so later changes to the caller's Date objects do not move the range.
        this.start = (Date)start.clone();
        this.end = (Date)end.clone();
    }

    public final Date getStart()
    {
        return start;
    }

    public final Date getEnd()
    {
        return end;
    }
}
