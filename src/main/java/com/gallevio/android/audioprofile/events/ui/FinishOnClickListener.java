package com.gallevio.android.audioprofile.events.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel click listener for finishing activities.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener{

    /**
     * Cached reference to the calling activity.
     */
    private EventActivity eventActivity;

    /**
     * Parent activity to finish, which may be different to the
     * activity that is used to generate it.
     */
    private Activity activity;

    /**
     * Construct a new listener.
     * @param eventActivity The current activity.
     * @param activityToFinish The activity to be finished.
     */
    FinishOnClickListener(final EventActivity eventActivity, final Activity activityToFinish) {
        this.eventActivity = eventActivity;
        this.activity = activityToFinish;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Only the given activity is finished. The button index is ignored, so every button on the
        // dialog acts the same.
        activity.finish();
    }
}
