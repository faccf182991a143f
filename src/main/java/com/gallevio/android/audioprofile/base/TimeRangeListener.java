/*
 * Dialog button handler that reads start and end times from two time pickers, stores them as a
 * DateRange schedule on the ScheduleDialog's event, then dismisses the dialog.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.ui.SparkTimePicker;

import java.util.Date;

final class TimeRangeListener
    implements android.content.DialogInterface.OnClickListener
{

    private ScheduleDialog dialog;
    private SparkTimePicker fromPicker;
    private SparkTimePicker toPicker;

    TimeRangeListener(ScheduleDialog scheduledialog, SparkTimePicker fromPicker, SparkTimePicker toPicker)
    {
        dialog = scheduledialog;
        this.fromPicker = fromPicker;
        this.toPicker = toPicker;
    }

    public final void onClick(DialogInterface dialoginterface, int j)
    {
        Date from = fromPicker.getTime();
        Date to = toPicker.getTime();
        // Any pair of times is accepted as read at click time, including an end earlier than the
        // start.
        dialog.event.setSchedule(new DateRange(from, to));
        dialog.dismiss();
    }
}
