/*
 * Holds the single list of event types the app offers and maps each event to the activity class
 * that edits it. It also suspends situations: it shows a persistent notification, records the
 * suspended flag in preferences, stops the audio profile service and broadcasts a null event.
 */
package com.gallevio.android.audioprofile.events;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.audioprofile.base.AppPreferences;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.BroadcastSender;
import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.events.ui.EventCalendarActivity;
import com.gallevio.android.audioprofile.events.ui.EventDefaultActivity;
import com.gallevio.android.audioprofile.events.ui.EventHeadsetActivity;
import com.gallevio.android.audioprofile.events.ui.EventIncomingCallActivity;
import com.gallevio.android.audioprofile.events.ui.EventLocationActivity;
import com.gallevio.android.audioprofile.events.ui.EventOrientationActivity;
import com.gallevio.android.audioprofile.events.ui.EventScheduleActivity;
import com.gallevio.android.audioprofile.events.ui.EventWiFiActivity;
import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public final class EventRegistry {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EventRegistry sInstance = null;
    private List mEvents;

    /**
     * The order of these additions fixes the order that getEvents returns: default, schedule,
     * calendar, Wi-Fi, location, orientation, headset, incoming call.
     */
    private EventRegistry() {
        mEvents = new ArrayList();

        mEvents.add(new DefaultEvent());
        mEvents.add(new ScheduleEvent());
        mEvents.add(new CalendarEvent());
        mEvents.add(new WifiEvent());
        mEvents.add(new LocationEvent());
        mEvents.add(new OrientationEvent());
        mEvents.add(new HeadsetEvent());
        mEvents.add(new IncomingCallEvent());
    }

    public static EventRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new EventRegistry();
        }

        return sInstance;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the registry.
     */
    public final List getEvents() {
        return mEvents;
    }

    /**
     * Chooses the editor activity by runtime type, and an event of any other type yields null. The
     * instanceof chain takes the first match, so a subclass of one of these types maps to its
     * parent's activity.
     */
    public static Class getActivityClass(final SparkEvent event) {

        Class cls = null;

        if (event instanceof WifiEvent) {
            cls = EventWiFiActivity.class;
        }
        else if (event instanceof CalendarEvent) {
            cls = EventCalendarActivity.class;
        }
        else if (event instanceof DefaultEvent) {
            cls = EventDefaultActivity.class;
        }
        else if (event instanceof LocationEvent) {
            cls = EventLocationActivity.class;
        }
        else if (event instanceof ScheduleEvent) {
            cls = EventScheduleActivity.class;
        }
        else if (event instanceof OrientationEvent) {
            cls = EventOrientationActivity.class;
        }
        else if (event instanceof HeadsetEvent) {
            cls = EventHeadsetActivity.class;
        }
        else if (event instanceof IncomingCallEvent) {
            cls = EventIncomingCallActivity.class;
        }

        return cls;
    }

    /**
     * Returns true whenever situations are not suspended, that is, whenever the preference flag is
     * false.
     */
    public static boolean isLocked() {
        return !AppPreferences.isSituationsSuspended();
    }

    /**
     * byUser chooses only the notification message. Both branches use the same icon, title,
     * notification id 11 and no-clear flag, and both open the dashboard screen.
     */
    public static void suspendSituations(final boolean byUser) {

        if (!byUser) {
            NotificationHelper.showNotification(DrawableIds.notificationIcon, StringIds.profilesDisabledTitle, StringIds.disabledMessage, 11, Notification.FLAG_NO_CLEAR,
                    AudioProfilesApplication.getScreenClass(Screen.Dashboard));
        } else {
            NotificationHelper.showNotification(DrawableIds.notificationIcon, StringIds.profilesDisabledTitle, StringIds.disabledNotifiedMessage, 11, Notification.FLAG_NO_CLEAR,
                    AudioProfilesApplication.getScreenClass(Screen.Dashboard));
        }

        // The flag is stored before the service is stopped, so isLocked already returns false
        // while shutdown proceeds.
        AppPreferences.setSituationsSuspended(true);
        Context context = AppContext.getContext();
        context.stopService(new Intent(context, AudioProfileService.class));

        // Broadcasts with no event and then clears BaseSparkEvent's notification, after the
        // service has been told to stop.
        BroadcastSender.sendEventBroadcast(null);
        BaseSparkEvent.clearNotification();
    }
}
