package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener for adding a new wireless network event.
 */
final class WifiClickListener implements View.OnClickListener {
    /**
     * Parent chooser dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Construct a new wifi click listener.
     * @param eventChooserDialog Parent dialog.
     */
    WifiClickListener(final EventChooserDialog eventChooserDialog) {
        this.chooser = eventChooserDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // The chooser asks which place this network is before opening the WiFi event editor.
        chooser.addWifiEvent();
    }
}
