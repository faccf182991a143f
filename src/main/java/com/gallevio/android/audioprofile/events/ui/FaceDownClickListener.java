package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

/**
 * Click listener for adding a new face-down event.
 */
final class FaceDownClickListener implements View.OnClickListener {
    /**
     * Parent chooser dialog.
     */
    private EventChooserDialog chooser;
    /**
     * Construct a new face down event click listener.
     * @param eventChooserDialog Parent dialog.
     */
    FaceDownClickListener(final EventChooserDialog eventChooserDialog) {
        this.chooser = eventChooserDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // The chooser creates a FaceDown orientation event with its default name and opens the
        // editor.
        chooser.addFaceDownEvent();
    }
}
