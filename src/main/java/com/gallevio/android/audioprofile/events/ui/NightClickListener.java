package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener for adding a new night event.
 */
final class NightClickListener implements View.OnClickListener {
    /**
     * Parent chooser dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Construct a new night event click listener.
     * @param eventChooserDialog Parent dialog.
     */
    NightClickListener(final EventChooserDialog eventChooserDialog) {
        this.chooser = eventChooserDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // The chooser builds a seven-day 23:00 to 08:00 schedule, opens its editor and closes
        // itself.
        chooser.addNightEvent();
    }
}
