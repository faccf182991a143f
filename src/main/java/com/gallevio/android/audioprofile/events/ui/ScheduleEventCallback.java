package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.audioprofile.base.ListCallback2;
import com.gallevio.android.audioprofile.events.ScheduleEvent;

import java.util.List;

final class ScheduleEventCallback implements ListCallback2 {
    
    private EventScheduleActivity activity;
    private ScheduleEvent event;
    
    ScheduleEventCallback(EventScheduleActivity activity,
            ScheduleEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onListLoaded(List list) {
        event.setWeekdays(list);
        activity.refreshViews();
    }

}
