/*
 * Receives the schedule timer broadcast, stores the delivering context, logs the trigger time and
 * reports activation to the schedule event's observer.
 */
package com.gallevio.android.audioprofile.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateFormatter;
import com.gallevio.android.spark.SparkLog;

import java.util.Date;

final class ScheduleReceiver extends BroadcastReceiver {

    private ScheduleEvent mEvent = null;

    private ScheduleEvent mScheduleEvent;

    public ScheduleReceiver(ScheduleEvent scheduleEvent, ScheduleEvent event) {

        super();

        mScheduleEvent = scheduleEvent;
        mEvent = event;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {

        AppContext.setContext(c);

        SparkLog.log("Schedule triggered " + DateFormatter.formatDateTime(new Date(), 0, " "));

        // The same call is made for start and end alarms, and the intent carries nothing that
        // tells them apart.
        mScheduleEvent.mEventObserver.onActivated();
    }
}
