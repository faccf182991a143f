/*
 * Wraps one private SharedPreferences file per widget id, named from a template; id 7, for
 * example, gives "Widget.Preferences.7". open is the only way to get an instance and must be used
 * first, because nothing else sets the preferences field. Keys missing from the file read as an
 * empty string or false.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallevio.android.spark.AppContext;

/**
 * A per-widget preferences store.
 */
public final class WidgetPreferences
{
    public static WidgetPreferences open(int widgetId)
    {
        WidgetPreferences prefs = new WidgetPreferences();
        String prefsName = getPreferencesName(widgetId);
        // MODE_PRIVATE restricts the file to this app.
        prefs.preferences = AppContext.getContext().getSharedPreferences
        (
            prefsName,
            Context.MODE_PRIVATE
        );
        return prefs;
    }
    
    private WidgetPreferences()
    {
    }
    
    /**
     * Return the action configured for this widget.
     */
    public final String getAction()
    {
        return preferences.getString(PREFS_ACTION, "");
    }
    
    /**
     * Retrieve the file name string for this widget.
     */
    public final String getFile()
    {
        return preferences.getString(PREFS_FILE, "");
    }
    
    /**
     * Set the file name string for this widget.
     */
    public final void setFile(String fileName)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFS_FILE, fileName);
        // commit writes synchronously before returning, so a later open of the same id sees the
        // new file name.
        editor.commit();
    }
    
    /**
     * True when this widget is in development.
     */
    public final boolean isDevelopment()
    {
        return preferences.getBoolean(PREFS_DEVELOPMENT, false);
    }
    
    /**
     * A helper function to generate the preferences name for a widget id.
     */
    public static String getPreferencesName(int widgetId)
    {
        return String.format(PREFS_PREFERENCES_TEMPLATE, widgetId);
    }
    
    /**
     * The preferences of this widget.
     */
    private SharedPreferences preferences;
    
    public static final String PREFS_ACTION="Widget.Action";
    public static final String PREFS_FILE="Widget.File";
    public static final String PREFS_DEVELOPMENT="Widget.Development";
    public static final String PREFS_PREFERENCES_TEMPLATE="Widget.Preferences.%d";
}
