/*
 * Writes the weekdays chosen in a weekday picker into the ScheduleEvent given at construction,
 * then redraws the schedule activity.
 */
package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.audioprofile.base.WeekdaysCallback;
import com.gallevio.android.audioprofile.events.ScheduleEvent;

import java.util.List;

final class ScheduleEventCallback implements WeekdaysCallback {
    
    private EventScheduleActivity activity;
    private ScheduleEvent event;
    
    ScheduleEventCallback(EventScheduleActivity activity,
            ScheduleEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onWeekdaysChosen(List weekdays) {
        // The raw list is stored as passed, and an empty list is stored as is. The event is
        // updated before refreshViews so the redraw shows the new days.
        event.setWeekdays(weekdays);
        activity.refreshViews();
    }

}
