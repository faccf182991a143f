package com.gallevio.android.audioprofile.base;

/**
 * weekdays lists the Calendar day numbers in the order the weekday chooser offers them, Monday
 * first. defaultStream 2 is the ring stream in AudioManager.
 */
public final class Defaults {
	
	static int defaultStream = 2;
	public static final Integer weekdays[] = {2, 3, 4, 5, 6, 7, 1};
}
