package com.gallevio.android.audioprofile.events.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gallevio.android.audioprofile.events.OrientationEvent;

/**
 * Listener for updates to an orientation event's type.
 */
final class OrientationSelectListener implements AdapterView.OnItemSelectedListener {
    private EventOrientationActivity activity;

    /**
     * Construct a new listener for an activity.
     * @param eventActivity The activity which contains fields to be updated with events.
     */
    OrientationSelectListener(final EventOrientationActivity eventActivity) {
        this.activity = eventActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
                                     final int position, final long id) {
        // Spinner position is used as the Type ordinal, so spinner entries must follow the enum
        // order; a position past the last value throws.
        activity.getOrientationEvent().setType(OrientationEvent.Type.values()[position]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onNothingSelected(final AdapterView parent) {
        // ignore
    }
}
