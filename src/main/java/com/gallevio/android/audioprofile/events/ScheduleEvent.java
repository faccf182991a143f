/*
 * Activates during a daily time window on chosen weekdays. onStart registers a receiver for the
 * schedule timer action and sets a one-shot wake-up alarm for one second after the next window
 * boundary. The receiver reports activation on each alarm, and isActive reschedules the alarm
 * before checking whether now lies in the upcoming window. Only the hour and minute of the stored
 * range matter, and a start later than the end means the window runs past midnight.
 */
package com.gallevio.android.audioprofile.events;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateFormatter;
import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.SparkLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ScheduleEvent extends BaseSparkEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient ScheduleReceiver mListener = null;
    private transient PendingIntent mAlarmIntent;
    private transient AlarmManager mAlarmManager;
    /**
     * A random value drawn on each start. It serves as the PendingIntent request code, so alarms
     * of different schedule events stay distinct.
     */
    private transient int mScheduleId;

    /**
     * Holds Calendar DAY_OF_WEEK integers, compared with contains against boxed values.
     */
    private List mWeekdays;
    private DateRange mSchedule;

    public ScheduleEvent() {

        mWeekdays = new ArrayList();
        mSchedule = new DateRange();
    }

    @Override
    protected final boolean onStart() {
        mScheduleId = new Random().nextInt();
        mListener = new ScheduleReceiver(this, this);
        AppContext.getContext().registerReceiver(mListener, new IntentFilter(IntentActions.scheduleTimerAction));

        scheduleNext();

        return true;
    }

    private void scheduleNext() {

        // Cancelling first leaves at most one pending alarm for this event.
        cancelAlarm();

        final List upcoming = findUpcoming(1);

        if (upcoming != null) {

            DateRange timeSpan = (DateRange)upcoming.get(0);
            Date start = timeSpan.getStart();
            Date end = timeSpan.getEnd();

            final long now = System.currentTimeMillis();
            // Before the window starts the alarm targets its start; inside the window it targets
            // the end. For example, with a window of 09:00–17:00 and now 12:00, the alarm fires at
            // 17:00:01, just after the window has ended.
            if (now < start.getTime()) {
                scheduleAlarm(start.getTime() + 1000);
            }
            else if (now < end.getTime()) {
                scheduleAlarm(end.getTime() + 1000);
            }
        }
    }

    private void cancelAlarm() {
        if (mAlarmIntent != null) {
            mAlarmManager.cancel(mAlarmIntent);
            mAlarmIntent = null;
        }
    }

    @Override
    public final void onStop() {
        // Unregistering can throw if the receiver is not registered. The exception is swallowed
        // and the field is cleared either way.
        if (mListener != null) {
            try {
                AppContext.getContext().unregisterReceiver(mListener);
            } catch (Exception e) {
            }
            mListener = null;
        }

        cancelAlarm();
    }

    private void scheduleAlarm(final long time) {
        SparkLog.log("Schedule trigger (" + mScheduleId + ") to time " + DateFormatter.formatDateTime(new Date(time), 0, " "));

        Intent intent = new Intent(IntentActions.scheduleTimerAction);
        // FLAG_ONE_SHOT lets the intent fire once, and every alarm set during one start reuses the
        // same request code.
        mAlarmIntent = PendingIntent.getBroadcast(AppContext.getContext(), mScheduleId, intent, PendingIntent.FLAG_ONE_SHOT);

        if (mAlarmManager == null)
            mAlarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);

        mAlarmManager.set(AlarmManager.RTC_WAKEUP, time, mAlarmIntent);
    }

    /**
     * Copies into the existing list, so later changes to the argument do not affect this event.
     */
    public final void setWeekdays(final List weekdays) {
        mWeekdays.clear();
        mWeekdays.addAll(weekdays);
    }

    public final List getWeekdays() {
        return mWeekdays;
    }

    public final boolean hasWeekdays() {
        return !mWeekdays.isEmpty();
    }

    public final DateRange getSchedule() {
        return mSchedule;
    }

    @Override
    public final String getTitle() {
        return AppContext.getResources().getString(StringIds.scheduleTitle);
    }

    /**
     * Reschedules first, so each status check also refreshes the next alarm.
     */
    public final boolean isActive() {
        scheduleNext();

        Date date = Calendar.getInstance().getTime();
        List upcoming = findUpcoming(1);

        if (upcoming == null) {
            SparkLog.log("No schedules for situation " + getName());
            return false;
        }
        else {
            DateRange timeSpan = (DateRange)upcoming.get(0);
            SparkLog.log("TimeSpan for schedule is " + DateFormatter.formatDateRange(timeSpan));

            SparkLog.log("Now time is " + DateFormatter.formatDateTime(new Date(), 0, " "));

            // Only the first upcoming window is tested. Windows that have already ended are
            // skipped, so being within this one means it is under way.
            if (timeSpan.isWithin(date)) {
                SparkLog.log("Schedule is now!");
                return true;
            }
            else {
                SparkLog.log("Not in schedule.");
                return false;
            }
        }
    }

    @Override
    public final int getIconId() {
        return DrawableIds.scheduleIcon;
    }

    public final void setSchedule(final DateRange schedule) {
        mSchedule = schedule;
    }

    /**
     * Walks forward day by day from today, or from yesterday when the window crosses midnight. It
     * collects windows on selected weekdays that have not yet ended until count of them are found,
     * and returns null when no weekday is selected.
     */
    public final List findUpcoming(int count) {
        if (!hasWeekdays())
            return null;

        Calendar calendar = Calendar.getInstance();
        Date current = calendar.getTime();

        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        // If schedule crosses midnight

        if (mSchedule.getStart().after(mSchedule.getEnd())) {
            // Starting a day early catches an overnight window that began yesterday and is still
            // running. For example, with a window of 22:00–06:00 and now Tuesday 02:00, the window
            // from Monday 22:00 to Tuesday 06:00 contains now.
            calendar.add(Calendar.DATE, -1);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
        }

        List upcoming = new ArrayList();

        while (upcoming.size() < count) {
            if (mWeekdays.contains(weekday)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();

                start.setTime(mSchedule.getStart());
                end.setTime(mSchedule.getEnd());

                Calendar sched = (Calendar) calendar.clone();
                sched.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
                sched.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
                // Seconds are zeroed, but milliseconds are left from the current time.
                sched.set(Calendar.SECOND, 0);

                Date schedStart = (Date) sched.getTime().clone();

                if (mSchedule.getStart().after(mSchedule.getEnd())) {
                    // An overnight window ends on the next calendar day.
                    sched.add(Calendar.DATE, 1);
                }

                sched.set(Calendar.HOUR_OF_DAY, end.get(Calendar.HOUR_OF_DAY));
                sched.set(Calendar.MINUTE, end.get(Calendar.MINUTE));
                Date schedEnd = (Date) sched.getTime().clone();

                // A window qualifies if it starts later than now or contains now, inclusive at
                // both ends.
                if (schedStart.getTime() > current.getTime() || (current.getTime() >= schedStart.getTime() && current.getTime() <= schedEnd.getTime())) {
                    upcoming.add(new DateRange(schedStart, schedEnd));
                }
            }

            calendar.add(Calendar.DATE, 1);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
        }

        return upcoming;
    }

    public final boolean isSupported() {
        return true;
    }

}
