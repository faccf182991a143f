package com.gallevio.android.audioprofile.events.ui;

import android.content.DialogInterface;

/**
 * Listener that dismisses a dialog and does nothing else.
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Calling activity.
     */
    private EventActivity activity;

    /**
     * Constructs a listener for an activity.
     * @param eventActivity The calling activity.
     */
    EmptyDialogClickListener(final EventActivity eventActivity) {
        // The activity is only stored. Clicking any dialog button already closes the dialog, so
        // onClick needs no code.
        this.activity = eventActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Does nothing - used to dismiss dialogs.
    }
}
