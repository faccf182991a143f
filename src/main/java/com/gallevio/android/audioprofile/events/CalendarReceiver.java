/*
 * Forwards each broadcast it receives to the calendar event's observer as an activation, after
 * storing the delivering context in AppContext.
 */
package com.gallevio.android.audioprofile.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

final class CalendarReceiver extends BroadcastReceiver {

    private CalendarEvent mEvent = null;

    private CalendarEvent mCalendarEvent;

    public CalendarReceiver(CalendarEvent calendarEvent, CalendarEvent event) {

        super();

        mCalendarEvent = calendarEvent;
        mEvent = event;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {

        AppContext.setContext(c);

        // The intent is not inspected, so every delivery counts as an activation.
        mCalendarEvent.mEventObserver.onActivated();
    }
}
