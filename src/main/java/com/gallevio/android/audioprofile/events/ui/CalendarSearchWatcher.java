/*
 * Live-filters the calendar list: each text change stores the trimmed query as the CalendarEvent
 * filter and asks the activity to redraw its calendars.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CalendarSearchWatcher implements TextWatcher {
    
    private EventCalendarActivity activity;
    
    CalendarSearchWatcher(EventCalendarActivity activity) {
        this.activity = activity;
    }
   
    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // Trimming turns a query of only spaces into an empty filter. The filter is set before
        // showCalendars, so the redraw sees the new value.
        activity.getCalendarEvent().setFilter(s.toString().trim());
        activity.showCalendars();
    }
    @Override
    public final void beforeTextChanged(final CharSequence s,
            final int start, final int count, final int after) {
        //left empty on purpose
    }
    @Override
    public final void afterTextChanged(final Editable s) {
        //left empty on purpose
    }
    
}
