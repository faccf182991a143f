package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.audioprofile.events.CalendarEvent;
import com.gallevio.android.audioprofile.events.CalendarEvent.CalendarProvider;
import com.gallevio.android.spark.ui.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Add or remove calendars when the list is active.
 */
final class CalendarProviderSelectListener implements SelectionListener {
    /**
     * The touch handler's cached calendars.
     */
    private List<CalendarProvider> baseProviders;

    /**
     * The calendar that we're managing.
     */
    private CalendarEvent event;

    /**
     * The calendar click handler that created us.
     */
    private CalendarPickClickListener owner;

    /**
     * Construct a new select click listener.
     * @param calendarPickClickListener Parent that created this listener.
     * @param baseCalendars Base calendars provided by the parent.
     * @param activeCalendar The active calendar event to update.
     */
    CalendarProviderSelectListener(final CalendarPickClickListener calendarPickClickListener,
                                   final List<CalendarProvider> baseCalendars,
                                   final CalendarEvent activeCalendar) {
        this.owner = calendarPickClickListener;
        this.baseProviders = baseCalendars;
        this.event = activeCalendar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSelectionChanged(final List<String> items) {
        // Selected names are matched back to providers, searching the base calendars before the
        // event's own. The first name match wins, names with no match are dropped, and the order
        // follows the selection.
        final List<CalendarProvider> providers = new ArrayList<CalendarProvider>();
        final List<CalendarProvider> allProviders = new ArrayList<CalendarProvider>();
        allProviders.addAll(baseProviders);
        allProviders.addAll(event.getCalendars());
        for (String nextItem : items) {
            for (CalendarProvider nextProvider : allProviders) {
                if (nextProvider.mName.equals(nextItem)) {
                    providers.add(nextProvider);
                    break;
                }
            }
        }
        // This replaces the event's calendars with the matched providers.
        owner.activity.getCalendarEvent().setCalendars(providers);
        owner.activity.refreshViews();
    }
}
