package com.gallevio.android.audioprofile.base;

import java.util.Calendar;

/**
 * weekdays lists the Calendar day numbers in the order the weekday chooser offers them, Monday
 * first. defaultStream 2 is the ring stream in AudioManager.
 */
public final class Defaults {
	
	static int defaultStream = 2;
	public static final Integer weekdays[] = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
		Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
}
