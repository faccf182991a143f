package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.spark.ui.SelectionListener;

import java.util.List;

/**
 * When a set of headsets is selected, just adjust the event and
 * refresh the screen.
 */
final class HeadsetSelectionListener implements SelectionListener {
    /**
     * The living controller of this activity.
     */
    private EventHeadsetActivity activity;

    /**
     * Construct a new headset selection listener.
     * @param eventHeadsetActivity Controller of this activity
     */
    HeadsetSelectionListener(final EventHeadsetActivity eventHeadsetActivity) {
        this.activity = eventHeadsetActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSelectionChanged(final List<String> items) {
        // The event's headsets are replaced with the selection, then the screen is refreshed to
        // show it.
        activity.getHeadsetEvent().setBluetoothDevices(items);
        activity.refreshViews();
    }
}
