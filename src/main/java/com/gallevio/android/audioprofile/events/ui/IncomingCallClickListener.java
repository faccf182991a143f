package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener for adding a new call event.
 */
final class IncomingCallClickListener implements View.OnClickListener {
    /**
     * Parent chooser dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Construct a new incoming call click listener.
     * @param eventChooserDialog Parent dialog.
     */
    IncomingCallClickListener(final EventChooserDialog eventChooserDialog) {
        this.chooser = eventChooserDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // The chooser creates an incoming call event that has only a name, and opens its editor.
        chooser.addIncomingCallEvent();
    }
}
