/*
 * Compound time picker laid out as hour, colon and minute wheels, plus an AM/PM wheel in 12-hour
 * mode; each wheel is a SparkPicker. The constructor builds the wheels from the device's
 * 12/24-hour setting and selects the current time. setTime and getTime convert between a Date and
 * the wheels' string values. Two faint horizontal lines are drawn across the middle after the
 * children are drawn.
 */
package com.gallevio.android.spark.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class SparkTimePicker extends RelativeLayout
{
	private Date selectedTime;
	private SparkPicker hourPicker, minutePicker, amPmPicker;

	public SparkTimePicker(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SparkTimePicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		hourPicker = new SparkPicker(context, attrs, defStyle);
		// Ids 1 to 4 exist so the RelativeLayout rules below can position the views against each
		// other.
		hourPicker.setId(1);
		// 24-hour mode gives 24 values, "00" to "23". 12-hour mode gives "1" to "12" with no
		// padding, and setTime and getTime must match these formats.
		if (use24HourFormat())
		 hourPicker.setValues(formatRange("%02d", 0, 23));
		else
		 hourPicker.setValues(formatRange("%d", 1, 12));

		minutePicker = new SparkPicker(context, attrs, defStyle);
		minutePicker.setValues(formatRange("%02d", 0, 59));
		minutePicker.setId(2);

		TextView colon = new TextView(context, attrs, defStyle);
		colon.setText(":");
		colon.setId(3);
		colon.setTextColor(0xFFDDDDDD);
		colon.setTypeface(Typeface.DEFAULT_BOLD);
		colon.setTextSize(50);
		colon.setGravity(Gravity.CENTER_VERTICAL);
		
		android.widget.RelativeLayout.LayoutParams hourParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	addView(hourPicker, hourParams);

    	android.widget.RelativeLayout.LayoutParams colonParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	colonParams.addRule(RelativeLayout.RIGHT_OF, hourPicker.getId());
    	colonParams.addRule(RelativeLayout.ALIGN_BOTTOM, hourPicker.getId());
    	colonParams.addRule(RelativeLayout.ALIGN_TOP, hourPicker.getId());
        addView(colon, colonParams);
        
        android.widget.RelativeLayout.LayoutParams minuteParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        minuteParams.addRule(RelativeLayout.RIGHT_OF, colon.getId());
        minuteParams.addRule(RelativeLayout.ALIGN_BOTTOM, colon.getId());
        minuteParams.addRule(RelativeLayout.ALIGN_TOP, colon.getId());
        addView(minutePicker, minuteParams);

        // A fixed text size keeps the wheels at one size, instead of each wheel fitting its text
        // to the space it is granted.
        hourPicker.useFixedTextSize();
        minutePicker.useFixedTextSize();

        // amPmPicker exists only in 12-hour mode, and getTime and setTime touch it only in that
        // mode.
        if (!use24HourFormat())
        {
    	    amPmPicker = new SparkPicker(context, attrs, defStyle);
            amPmPicker.useFixedTextSize();
            amPmPicker.setValues(new String[] {"AM", "PM"});
            amPmPicker.setId(4);

            android.widget.RelativeLayout.LayoutParams amPmParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            amPmParams.addRule(RelativeLayout.RIGHT_OF, minutePicker.getId());
            amPmParams.addRule(RelativeLayout.ALIGN_BOTTOM, minutePicker.getId());
            amPmParams.addRule(RelativeLayout.ALIGN_TOP, minutePicker.getId());
            addView(amPmPicker, amPmParams);            
        }

        setTime(new Date());
        setWillNotDraw(false);        
	}
		
	private boolean use24HourFormat()
	{
	 // The layout editor always gets 24-hour mode, without reading the device setting.
	 return isInEditMode() ? true : DateFormat.is24HourFormat(getContext());
	}

	protected void dispatchDraw(Canvas canvas)
	{
	 // The children are drawn first, so the guide lines from onDraw land on top of the wheels.
	 super.dispatchDraw(canvas);
     onDraw(canvas);
	}

	protected void onDraw(Canvas canvas)
	{
		Paint paint = new android.graphics.Paint();
        paint.setColor(0x11FFFFFF);
        // Two adjacent one-pixel lines at the vertical centre, in nearly transparent white.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        canvas.drawLine(0, (getHeight() / 2) + 1, getWidth(), (getHeight() / 2) + 1, paint);
	    super.onDraw(canvas);
	}
	
	private static String[] formatRange(String format, int start, int finish) {
		// The range is inclusive: start 0 and finish 59 give 60 entries.
		String[] values = new String[(finish - start) + 1];

		for (int i = 0; i < values.length; i++)
			values[i] = String.format(format, i + start);
		return values;
	}

	public final Date getTime()
	{
		int hour = Integer.parseInt(hourPicker.getSelectedValue());
		int minute = Integer.parseInt(minutePicker.getSelectedValue());

		// Starts from now, so the date, seconds and milliseconds come from the current moment;
		// only the hour and minute are replaced.
		Date newTime = new Date();
		newTime.setHours(hour);
		newTime.setMinutes(minute);

		if (!use24HourFormat())
		{
			// Example: "12" with AM becomes hour 0, "3" with PM becomes 15, and "12" with PM stays
			// 12.
			boolean pm = amPmPicker.getSelectedValue().equalsIgnoreCase("PM");
			if (pm && (newTime.getHours() < 12))
				newTime.setHours(newTime.getHours() + 12);
			else if (!pm && (newTime.getHours() == 12))
				newTime.setHours(0);
		}

		return newTime;
	}

	public final void setTime(Date target)
	{
		selectedTime = target;

		// Example in 12-hour mode: hour 0 gives AM and 12, hour 12 gives PM and 12, and hour 15
		// gives PM and 3.
		int hour = selectedTime.getHours();

		if (!use24HourFormat())
		{
			if (hour >= 12)
				amPmPicker.setSelectedValue("PM");
			else
				amPmPicker.setSelectedValue("AM");

			if (hour > 12)
				hour -= 12;

			if (hour == 0)
				hour += 12;
		}

		if (use24HourFormat())
			hourPicker.setSelectedValue(String.format("%02d", hour));
		else
			hourPicker.setSelectedValue(String.format("%d", hour));

		// A value with no matching entry leaves that wheel's previous selection unchanged.
		minutePicker.setSelectedValue(String.format("%02d", selectedTime.getMinutes()));
	}
}
