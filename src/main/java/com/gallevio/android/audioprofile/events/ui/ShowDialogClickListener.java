package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener that shows a dialog of an event activity.
 */
final class ShowDialogClickListener implements View.OnClickListener {

    /**
     * Reference to the event activity.
     */
    private EventActivity activity;

    /**
     * Construct a new show-dialog click listener.
     * @param eventActivity The event activity for which to handle click events.
     */
    ShowDialogClickListener(final EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // Dialog id 5 must be handled by the activity's onCreateDialog; showDialog reuses the
        // dialog once it has been created.
        activity.showDialog(5);
    }
}
