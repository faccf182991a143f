/*
 * Application class of the lite build. Unlock state is read from AppPreferences. Each Screen maps
 * to an activity class: lite subclasses for the dashboard, profile list, situation list and
 * situation log, and shared base activities for the rest. The ad screen is launched in its own
 * task.
 */
package com.gallevio.android.audioprofile.lite;

import android.content.Intent;

import com.gallevio.android.audioprofile.base.AppPreferences;
import com.gallevio.android.audioprofile.base.AudioProfilesAboutActivity;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.EventsTabActivity;
import com.gallevio.android.audioprofile.base.GeneralConfigActivity;
import com.gallevio.android.audioprofile.base.ProfileEditActivity;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.spark.AppContext;

public class ApplicationLite extends AudioProfilesApplication {
    
    @Override
    public final boolean isUnlocked() {
        return AppPreferences.isApplicationUnlocked();
    }

    @Override
    protected final Class resolveScreenClass(final Screen screen) {
        Class activityClass;
        switch (screen) {
        case About:
            activityClass = AudioProfilesAboutActivity.class;
            break;
        case Dashboard:
            activityClass = DashboardActivity.class;
            break;
        case ProfileEdit:
            activityClass = ProfileEditActivity.class;
            break;
        case ProfileList:
            activityClass = ProfileListActivity.class;
            break;
        case Settings:
            activityClass = GeneralConfigActivity.class;
            break;
        case Situations:
            activityClass = EventsTabActivity.class;
            break;
        case SituationList:
            activityClass = EventsListActivity.class;
            break;
        case SituationLog:
            activityClass = EventLogActivity.class;
            break;
        default:
            activityClass = null;
        }
        return activityClass;
    }

    @Override
    public final String getBasePackage() {
        return "com.gallevio.android.audioprofile.lite";
    }

    @Override
    public final void showAdScreen() {
        
        Intent intent = new Intent(AppContext.getContext(), 
                AdActivity.class);
        // NEW_TASK is needed because the start goes through AppContext's context, which need not
        // be an activity. CLEAR_TOP with SINGLE_TOP reuses an AdActivity already on the stack
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
                          | Intent.FLAG_ACTIVITY_CLEAR_TOP
                          | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContext.getContext().startActivity(intent);
    }
}
