/*
 * Schedule-event editor that shows a time range, a weekday list and the next upcoming dates. Two
 * buttons are wired after the base setup. The weekday chooser (id 6) and the time-range dialog (id
 * 7) both work on the same ScheduleEvent and are built in the two-argument onCreateDialog. Refresh
 * rebuilds all three texts from the event, and validation requires at least one weekday.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.Defaults;
import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.ScheduleDialog;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.base.WeekdayChooserDialog;
import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.ResourceFormatter;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;

public class EventScheduleActivity extends EventActivity {

    /**
     * The one-argument form passes every id to the platform; the schedule dialogs come from the
     * two-argument form below.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        setContentView(LayoutIds.scheduleLayout);
        super.onCreate(savedInstanceState);

        // Attached after super.onCreate returns, so they are wired even when the unsupported
        // warning was shown.
        findViewById(ViewIds.scheduleButton).setOnClickListener(new ScheduleDialogClickListener(this));
        findViewById(ViewIds.addButton).setOnClickListener(new ScheduleAddClickListener(this));
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();

        TextView timeText = (TextView) findViewById(ViewIds.timeText);
        ScheduleEvent event = (ScheduleEvent) getEvent();
        String text;

        // A null schedule shows the none text. Otherwise start and end appear in the device's time
        // format, such as "22:00 - 06:00".
        if (event.getSchedule() == null) {
            text = AppContext.getResources().getString(StringIds.noneText);
        } else {
            DateFormat format = android.text.format.DateFormat.getTimeFormat(AppContext.getContext());
            text = format.format(event.getSchedule().getStart()) + " - "
                    + format.format(event.getSchedule().getEnd());
        }

        timeText.setText(text);

        TextView weeklyText = (TextView) findViewById(ViewIds.weekdaysText);
        weeklyText.setText(formatWeekdays());

        TextView scheduledText = (TextView) findViewById(ViewIds.datesText);
        scheduledText.setText(formatDates());
    }

    private CharSequence formatDates() {

        String formattedText = "";

        // Each upcoming range becomes one line of long date, start time and end time through the
        // scheduleFormat resource. A null list returns an empty string.
        List<DateRange> schedule = ((ScheduleEvent) getEvent()).findUpcoming(7);

        if (schedule != null) {
            DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(AppContext.getContext());
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(AppContext.getContext());

            for (DateRange scheduledEvent : schedule) {
                CharSequence line = ResourceFormatter.formatString(StringIds.scheduleFormat,
                        dateFormat.format(scheduledEvent.getStart()),
                        timeFormat.format(scheduledEvent.getStart()),
                        timeFormat.format(scheduledEvent.getEnd()));

                // getDate is the day of the month, so a range from 22:00 to 06:00 the next morning
                // compares 5 with 6 and gets the next-day note.
                if (scheduledEvent.getStart().getDate() != scheduledEvent.getEnd().getDate()) {
                    line += " (" + AppContext.getResources().getString(StringIds.nextDayText) + ")";
                }

                formattedText += line + "\n";
            }
        }

        return formattedText;
    }

    private CharSequence formatWeekdays() {

        DateFormatSymbols symbols = new DateFormatSymbols();
        // The short weekday names are indexed by Calendar day constants, 1 for Sunday to 7 for
        // Saturday, so each stored day is used directly as the index.
        String[] days = symbols.getShortWeekdays();
        String result = "";
        List<Integer> weekdays = Arrays.asList(Defaults.weekdays);
        List<Integer> eventDays = ((ScheduleEvent) getEvent()).getWeekdays();

        // Days are listed in the order of Defaults.weekdays, not in the event's own order.
        for (Integer day : weekdays) {
            if (eventDays.contains(day)) {
                if (result.length() > 0) {
                    result += ", ";
                }

                // With event days {2, 4}, an English locale gives "MON, WED".
                result += days[day].toUpperCase();
            }
        }

        // When no day matches, the none text is shown.
        if (result.length() == 0) {
            result = AppContext.getResources().getString(StringIds.noneText);
        }

        return result;
    }

    @Override
    protected final boolean validate() {

        boolean result = super.validate();

        if (!((ScheduleEvent) getEvent()).hasWeekdays()) {
            showView(ViewIds.scheduleError);
            result = false;
        } else {
            hideView(ViewIds.scheduleError);
        }

        return result;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog = null;

        switch (id) {
            // weekday chooser
            case 6:
                ScheduleEvent event = (ScheduleEvent) getEvent();
                // The chooser starts from the event's current weekdays, and the callback receives
                // the same event.
                dialog = WeekdayChooserDialog.createWeekdayChooser(event.getWeekdays(), new ScheduleEventCallback(this,
                        event));
                break;
            // time range dialog
            case 7:
                dialog = ScheduleDialog.create((ScheduleEvent) getEvent(), new ScheduleDismissListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    @Override
    public void onClickSave(View v) {

        super.onClickSave(v);
    }
}
