/*
 * Opens a multi-choice dialog of calendars when its view is clicked. It reads the device calendars
 * from the calendar content provider and merges their names with the calendars already stored on
 * the activity's CalendarEvent. The result goes to a CalendarProviderSelectListener, which applies
 * the user's choice. Stored calendars come first and are pre-checked; provider calendars follow,
 * skipping any name already listed.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.events.CalendarEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;

final class CalendarPickClickListener implements View.OnClickListener {
    
    final EventCalendarActivity activity;
    
    CalendarPickClickListener(EventCalendarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Without a cursor (no calendar provider) only the situation's own calendars are offered.
        List<CalendarEvent.CalendarProvider> providers = new ArrayList<CalendarEvent.CalendarProvider>();
        List<CalendarEvent.CalendarProvider> systemCalendars = 
            new ArrayList<CalendarEvent.CalendarProvider>();
        // Only columns 0 and 1 (id and display name) are read below, so the projection order
        // matters. The query result can be null, and that case is handled.
        Cursor calendarCursor = AppContext.getContext().getContentResolver().
                query(Uri.parse(CalendarEvent.getCalendarUri() 
                        + "/calendars"), 
                        new String[]{ "_id", "calendar_displayName", "visible" }, 
                        null, null, null);
        if (calendarCursor != null) {
            while (calendarCursor.moveToNext()) {
                String id = calendarCursor.getString(0);
                String name = calendarCursor.getString(1);
                // Display names are read here, and entries are matched by name later. Two system
                // calendars with the same name therefore collapse into one dialog entry.
                systemCalendars.add(new CalendarEvent.CalendarProvider(
                        name, id));
            }
            calendarCursor.close();
            providers = systemCalendars;
        }
        
        List<String> names = new ArrayList<String>();
        List<String> selections = new ArrayList<String>();
        CalendarEvent event = activity.getCalendarEvent();
        // The event's stored calendars become the pre-checked selections. The unchecked cast
        // requires getCalendars to hold CalendarProvider objects.
        for (CalendarEvent.CalendarProvider provider : 
            ((List<CalendarEvent.CalendarProvider>) event.getCalendars())) {
            selections.add(provider.mName);
        }
        names.addAll(selections);
        // Example: stored [Work] and system [Home, Work] give names [Work, Home], with only Work
        // checked.
        for (CalendarEvent.CalendarProvider provider : providers) {
            if (!names.contains(provider.mName)) {
                names.add(provider.mName);
            }
        }
        
        // The listener receives providers, not names, so a checked name that exists only on the
        // event has no entry in that list.
        DialogUtils.createSelectionDialog(AppContext.getActivity(), 
                StringIds.calendarSelectionTitle,
                names, selections, new CalendarProviderSelectListener(
                        this, providers, event)).create().show();
        
    }

}
