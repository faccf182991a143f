package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.spark.ui.ItemCallback;

/**
 * Manages the answer from the user as to what kind of new WiFi event was chosen.
 */
final class WifiSelectionListener implements ItemCallback {
    /**
     * Parent chooser dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Wi-Fi event that we're configuring.
     */
    private WifiEvent event;
    /**
     * Construct a new wifi selection listener.
     * @param eventChooserDialog Parent dialog.
     * @param newEvent The event to configure.
     */
    WifiSelectionListener(final EventChooserDialog eventChooserDialog, final WifiEvent newEvent) {
        this.chooser = eventChooserDialog;
        this.event = newEvent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final String item) {
        // The name is the chosen place label plus a localized suffix. The event may already hold
        // the strongest SSID.
        event.setName(item + chooser.getContext().getString(StringIds.wifiEventSuffix));
        // This also dismisses the chooser.
        chooser.startEventActivity(event);
    }
}
