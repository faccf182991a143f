package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener for adding a new workday event.
 */
final class WorkdayClickListener implements View.OnClickListener {
    /**
     * Parent chooser dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Construct a new workday click listener.
     * @param eventChooserDialog Parent dialog.
     */
    WorkdayClickListener(final EventChooserDialog eventChooserDialog) {
        this.chooser = eventChooserDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // The chooser builds a Monday to Friday 08:00 to 16:00 schedule, opens its editor and
        // closes itself.
        chooser.addWorkdayEvent();
    }
}
