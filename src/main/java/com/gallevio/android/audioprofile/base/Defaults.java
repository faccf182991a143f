package com.gallevio.android.audioprofile.base;

/**
 * streamChoices lists audio stream ids in the order offered. defaultStream 2 is the ring stream in
 * AudioManager.
 */
public final class Defaults {
	
	static int defaultStream = 2;
	public static final Integer streamChoices[] = {2, 3, 4, 5, 6, 7, 1};
}
