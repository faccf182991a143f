package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener that hands clicks on to the headset event activity.
 */
final class HeadsetClickListener implements View.OnClickListener {
    /**
     * This activity's controller.
     */
    private EventHeadsetActivity activity;
    /**
     * Constructs a new listener for the headset event activity.
     * @param eventHeadsetActivity Activity that handles the click.
     */
    HeadsetClickListener(final EventHeadsetActivity eventHeadsetActivity) {
        this.activity = eventHeadsetActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // Opens the Bluetooth device dialog for this activity.
        EventHeadsetActivity.showDeviceChooser(activity);
    }
}
