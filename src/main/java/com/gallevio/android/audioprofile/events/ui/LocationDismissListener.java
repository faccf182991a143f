package com.gallevio.android.audioprofile.events.ui;

import android.app.Activity;
import android.view.View;

/**
 * Finish and close a map view.
 */
final class LocationDismissListener implements View.OnClickListener {
    /**
     * The calling map activity.
     */
    private LocationDialog dialog;

    /**
     * Target chain activity.
     */
    private Activity activity;

    /**
     * Construct a new dismisser.
     * @param locationDialog The dialog that we're controlling.
     * @param targetActivity The target activity.
     */
    LocationDismissListener(final LocationDialog locationDialog, final Activity targetActivity) {
        this.dialog = locationDialog;
        this.activity = targetActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        activity.finish();
    }
}
