package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Handle clicks on the dismiss button.
 */
final class DismissClickListener implements View.OnClickListener {
    /**
     * Parent dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Construct a new dismiss click listener.
     * @param eventChooserDialog Parent dialog.
     */
    DismissClickListener(final EventChooserDialog eventChooserDialog) {
        this.chooser = eventChooserDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // Closes the chooser without creating or opening any event.
        chooser.dismiss();
    }
}
