/*
 * Holds the CheckedTextView of one weekday row so that a reused row needs no view lookup.
 */
package com.gallevio.android.audioprofile.base;

import android.widget.CheckedTextView;

final class WeekdayViewHolder
{

    CheckedTextView checkedText;
    private WeekdayAdapter owner;

    WeekdayViewHolder(WeekdayAdapter weekdayadapter)
    {
        owner = weekdayadapter;
    }
}
