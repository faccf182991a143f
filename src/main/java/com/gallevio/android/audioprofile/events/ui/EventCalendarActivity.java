/*
 * Calendar-event editor. It sets its layout and attaches the calendar pick and search listeners
 * before EventActivity's onCreate, whose refreshViews call reaches the override here. Each refresh
 * redraws the profile and name, then a summary of the chosen calendars, the upcoming instance list
 * and the event's filter text. Validation adds the rule that at least one calendar is chosen.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.CalendarEvent;
import com.gallevio.android.audioprofile.events.CalendarEvent.CalendarProvider;
import com.gallevio.android.audioprofile.events.NamedTimeSpan;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateFormatter;
import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EventCalendarActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        setContentView(LayoutIds.calendarLayout);

        findViewById(ViewIds.pickCalendarButton).setOnClickListener(new CalendarPickClickListener(this));
        ((EditText) findViewById(ViewIds.searchEdit)).addTextChangedListener(new CalendarSearchWatcher(this));

        super.onCreate(savedInstanceState);
    }

    protected final void showCalendars() {
        TextView instancesText = (TextView) findViewById(ViewIds.instancesText);

        // Each returned range is cast to NamedTimeSpan below, so queryInstances must return that
        // subtype. A null list leaves the previous text in place.
        List<DateRange> timeSpans = getCalendarEvent().queryInstances(7);

        if (timeSpans != null) {
            String text = "";

            for (DateRange timeSpan : timeSpans) {
                NamedTimeSpan namedSpan = (NamedTimeSpan) timeSpan;
                // Each instance becomes one line: the formatted range, " : ", then its label.
                text += DateFormatter.formatDateRange(namedSpan) + " : " + namedSpan.label + "\n";
            }

            instancesText.setText(text);
        }
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();

        List<CalendarProvider> calendarNames = ((CalendarEvent) getEvent()).getCalendars();
        TextView calendarsText = (TextView) findViewById(ViewIds.calendarsText);

        // Up to three calendar names are listed, for example "Work, Home". Four or more collapse
        // to the many-items text, and null or empty shows the none text.
        if (calendarNames == null || calendarNames.size() == 0) {
            calendarsText.setText(StringIds.noneText);
        } else if (calendarNames.size() <= 3) {
            List<String> names = new ArrayList<String>();

            for (CalendarProvider provider : calendarNames) {
                names.add(provider.mName);
            }

            calendarsText.setText(StringUtil.join(names, ", ", "%s"));
        } else {
            calendarsText.setText(AppContext.getResources().getString(StringIds.manyItemsText));
        }

        showCalendars();
        EditText searchEdit = (EditText) findViewById(ViewIds.searchEdit);
        // Setting this text also reaches the search watcher attached in onCreate.
        searchEdit.setText(((CalendarEvent) getEvent()).getFilter());
    }

    @Override
    protected final boolean validate() {

        boolean result = super.validate();

        if (getCalendarEvent().getCalendars().isEmpty()) {
            showView(ViewIds.calendarError);
            result = false;
        } else {
            hideView(ViewIds.calendarError);
        }

        return result;
    }

    protected final CalendarEvent getCalendarEvent() {

        return (CalendarEvent) getEvent();
    }
}
