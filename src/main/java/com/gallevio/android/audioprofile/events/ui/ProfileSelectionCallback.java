/*
 * Receives the profile picked in a profile chooser and stores only its id on the owning
 * EventActivity, which is held from construction.
 */
package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.AudioProfileCallback;

final class ProfileSelectionCallback implements AudioProfileCallback {
    
    private EventActivity activity;
    
    ProfileSelectionCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProfileSelected(final AudioProfile profile) {
        activity.setProfileId(profile.getId());
    }

}
