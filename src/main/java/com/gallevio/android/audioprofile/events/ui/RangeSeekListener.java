/*
 * Turns a seek position into a range: it picks the metric or imperial step, writes a label, sets
 * the map view's radius in meters and asks for a redraw.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.LocaleUtil;

/**
 *  Seek bar to manage the size of the circle overlaying the map.
 */
final class RangeSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Cached dialog for updates.
     */
    private LocationDialog dialog;

    /**
     * Construct a new listener.
     * @param locationMapDialog The map dialog to be updated.
     */
    RangeSeekListener(final LocationDialog locationMapDialog) {
        this.dialog = locationMapDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // no-op
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        // no-op
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress,
                                        final boolean fromUser) {
        boolean nonUsLocale = LocaleUtil.isNonUsLocale();
        // progress runs 0 to 6, matching both arrays.
        int currentDistance =
            nonUsLocale ? this.dialog.metricRanges[progress] : this.dialog.imperialRanges[progress];

        TextView rangeLabel = (TextView)dialog.findViewById(ViewIds.rangeText);
        // Below 1000 the whole unit is shown, else kilometers or miles with two decimals: position
        // 3 shows 1.00 km, or 3280 ft as 0.62 mi.
        rangeLabel.setText(nonUsLocale ? (currentDistance < 1000
                ? String.format("%d m", currentDistance)
                : String.format("%.2f km", currentDistance / 1000.0))
                : (currentDistance < 1000
                ? String.format("%d ft", currentDistance)
                : String.format("%.2f mi", currentDistance / 5280.0)));
        // Feet are turned back to meters and truncated, so 3280 ft becomes 999 m; postInvalidate
        // then redraws the circle.
        this.dialog.mapView.setRadius(nonUsLocale
                ? currentDistance : (int)(currentDistance / 3.2808399));
        this.dialog.mapView.postInvalidate();
    }
}
