package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.widgets.DynamicWidget;
import com.gallevio.android.spark.AppContext;

public final class BroadcastSender
{
    public BroadcastSender()
    {
    }

    /**
     * Marks the profile active before applying it, so anything reading the registry during
     * activation already sees the new profile. A null profile, such as an event's deleted one, is
     * neither applied nor shown, and clears the active profile.
     */
    public static void sendProfileBroadcast(AudioProfile audioprofile)
    {
        ActiveStateRegistry.setActiveProfile(audioprofile);
        if(audioprofile != null)
        {
            audioprofile.activate();
            Context context = AppContext.getContext();
            String message;
            message = AppContext.getResources().getString(StringIds.profileActivatedToast, new Object[]{
                audioprofile.getName()
            });
            // The toast shows unless the user has turned it off; a missing preference counts as on.
            if(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getBoolean("show_toast_msg", true))
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        // Widgets are refreshed before the broadcast goes out, so they reflect the new profile
        // first.
        DynamicWidget.refreshAll();
        Intent intent = new Intent(IntentActions.profileActivatedAction);
        Context appContext = AppContext.getContext();
        if(audioprofile == null)
            intent.putExtra("PROFILE_ID", "");
        else
            intent.putExtra("PROFILE_ID", audioprofile.getId());
        appContext.sendBroadcast(intent);
    }

    /**
     * A null event clears the active event and broadcasts an empty EVENT_ID. A non-null event
     * shows its activation notification, then its profile id selects the profile, which also
     * sends a profile broadcast.
     */
    public static void sendEventBroadcast(SparkEvent sparkevent)
    {
        ActiveStateRegistry.setActiveEvent(sparkevent);
        Context context;
        if(sparkevent != null)
        {
            sparkevent.showActivationNotification();
            String key = sparkevent.getProfileId();
            sendProfileBroadcast(ProfileStore.getInstance().findProfile(key));
        }
        DynamicWidget.refreshAll();
        Intent intent = new Intent(IntentActions.situationActivatedAction);
        context = AppContext.getContext();
        if(sparkevent == null)
            intent.putExtra("EVENT_ID", "");
        else
            intent.putExtra("EVENT_ID", sparkevent.getId());
        context.sendBroadcast(intent);
    }
}
