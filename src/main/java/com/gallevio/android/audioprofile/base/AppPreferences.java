package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallevio.android.spark.AppContext;

/**
 * Boolean flags in the private "Preferences" file, which is separate from the default preferences
 * that DemoSettings reads. Renaming a key loses its stored value.
 */
public final class AppPreferences
{
    private final static String PREFERENCES_KEY = "Preferences";

    /**
     * Given a key, returns a boolean value.
     * @param key
     * @return Boolean value of the key
     */
    private static boolean getBoolean2(String key, boolean defaultVal) 
    {
        SharedPreferences pref = AppContext.
            getContext().
            getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultVal);
    }
    
    /**
     * Given a key, sets a boolean value for it.
     * @param key
     * @param val Value to set.
     */
    private static void putBoolean(String key, boolean val) 
    {
        SharedPreferences pref = AppContext.
            getContext().
            getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean(key, val);
        // commit writes synchronously, so the value is persisted before this method returns.
        e.commit();
    }
    
    public final static void setSituationsSuspended(boolean value)
    {
        putBoolean("SituationsSuspended", value);
    }
    
    public final static boolean isSituationsSuspended()
    {
        // Defaults to false: situations count as running until suspension is stored.
        return getBoolean2("SituationsSuspended", false);
    }

    /**
     * Returns true if it is the first time the app is running on the device.
     * @return True if first run, false if not.
     */
    public final static boolean isFirstRun()
    {
        // A missing key reads as true, so a fresh install counts as a first run until
        // markNotFirstRun stores false.
        return getBoolean2("Virgin", true);
    }
    
    /**
     * Indicates that the first run experience has completed.
     */
    public final static void markNotFirstRun()
    {
        putBoolean("Virgin", false);
    }
    
    /**
     * Indicates that the application has become unlocked.
     * @param value The value of the unlocking.
     */
    public final static void setApplicationUnlocked(boolean value)
    {
        putBoolean("ApplicationUnlocked", value);
    }
    
    /**
     * Retrieves whether the application is unlocked.
     * @return <code>true</code> if application has been unlocked, 
     * <code>false</code> if not.
     */
    public static boolean isApplicationUnlocked()
    {
        // Reads as locked until true has been stored.
        return AppPreferences.getBoolean2("ApplicationUnlocked", false);
    }
}
