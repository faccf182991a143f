/*
 * A DateRange with a public text label, built from start and end times given in epoch
 * milliseconds.
 */
package com.gallevio.android.audioprofile.events;

import java.util.Date;

import com.gallevio.android.spark.DateRange;

public final class NamedTimeSpan extends DateRange {

    private static final long serialVersionUID = 1L;

    public String label;

    public NamedTimeSpan(final String s, long start, long end) {
        super(new Date(start), new Date(end));
        label = s;
    }
}
