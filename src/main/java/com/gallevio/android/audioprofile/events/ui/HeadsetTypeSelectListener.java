package com.gallevio.android.audioprofile.events.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.events.HeadsetEvent;
import com.gallevio.android.spark.AppContext;

/**
 * Spinner select handler for updating the type of any new or
 * existing headset events.
 */
final class HeadsetTypeSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * The currently active headset activity.
     */
    private EventHeadsetActivity activity;

    /**
     * The list of string labels for the select lists.
     */
    private String[] labels;

    /**
     * Any view to hide or show when a selection event occurs.
     */
    private View targetView;

    /**
     * Construct a new headset type select listener.
     * @param eventHeadsetActivity Headset event management activity.
     * @param spinnerLabels Label lists for the spinner.
     * @param deviceRow Bluetooth device view.
     */
    HeadsetTypeSelectListener(final EventHeadsetActivity eventHeadsetActivity,
                              final String[] spinnerLabels, final View deviceRow) {
        this.activity = eventHeadsetActivity;
        this.labels = spinnerLabels;
        this.targetView = deviceRow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
                                     final int position, final long id) {
        // Labels are compared with the localized strings, not by position. Any other label changes
        // nothing. The wired choice uses INVISIBLE, so the device view keeps its space.
        if (labels[position].equals(AppContext.getResources().getString(StringIds.headsetBluetooth))) {
            activity.getHeadsetEvent().setType(HeadsetEvent.HeadsetType.Bluetooth);
            targetView.setVisibility(View.VISIBLE);
        } else if (labels[position].equals(AppContext.getResources().getString(StringIds.headsetWired))) {
            activity.getHeadsetEvent().setType(HeadsetEvent.HeadsetType.Wired);
            targetView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onNothingSelected(final AdapterView parent) {
        // no-op
    }
}
