/*
 * Keeps one lazily created instance that holds the current activity and context, and every static
 * method reads or writes it. setActivity stores the activity and derives the context from it, or
 * clears both when given null. getResources returns null while no context is set, but getService
 * needs a context to have been set first.
 */
package com.gallevio.android.spark;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps track of the application's current activity and context (see Android docs for details).
 */
public final class AppContext
{
    private Context context;
    private Activity activity;

    private static AppContext instance = null;

    private static AppContext getInstance()
    {
        if (instance == null)
        {
            instance = new AppContext();
        }

        return instance;
    }

    public static Context getContext()
    {
        return getInstance().context;
    }

    public static Resources getResources()
    {
        return
            getInstance().context == null ?
            null : getInstance().context.getResources();
    }

    public static void setContext(Context context)
    {
        getInstance().context = context;
    }

    public static Object getService(String serviceName)
    {
        return getInstance().context.getSystemService(serviceName);
    }

    public static void setActivity(Activity activity)
    {
        getInstance().activity = activity;

        // A null activity also clears the context, so getContext and getResources then return
        // null.
        if (activity == null)
        {
            getInstance().context = null;
        }
        else
        {
            // The application context is stored, not the activity itself; setContext can later
            // replace it separately.
            getInstance().context = activity.getApplicationContext();
        }
    }

    public static Activity getActivity()
    {
        return getInstance().activity;
    }
}
