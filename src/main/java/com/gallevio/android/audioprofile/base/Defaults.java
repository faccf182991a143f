package com.gallevio.android.audioprofile.base;

import java.util.Calendar;

/**
 * weekdays lists the Calendar day numbers in the order the weekday chooser offers them, Monday
 * first. A profile can be deleted only while more than minimumProfileCount profiles exist.
 */
public final class Defaults {
	
	static int minimumProfileCount = 2;
	public static final Integer weekdays[] = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
		Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
}
