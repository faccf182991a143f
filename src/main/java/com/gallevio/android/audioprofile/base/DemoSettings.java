package com.gallevio.android.audioprofile.base;

import android.preference.PreferenceManager;

import com.gallevio.android.spark.AppContext;

/**
 * 
 * Represents a global configuration setting for demo use of the application.
 */
public final class DemoSettings
{
	/**
	 * Uses the default shared preferences. Demo mode stays on until "profile_demo" is stored as
	 * false.
	 */
	public static boolean isDemoMode()
	{
	    return PreferenceManager.getDefaultSharedPreferences(
	            AppContext.getContext()).getBoolean("profile_demo", true);
	}
}
