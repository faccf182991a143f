/*
 * Lets the user pick a point and radius on a map and returns them to the caller as an activity
 * result. The seek bar selects one of seven ranges, metric or imperial by locale, and
 * RangeSeekListener turns the choice into the map view's radius in meters. onResume either
 * restores a passed range and position or follows the device location until the first fix. Saving
 * returns the map center in microdegrees, the radius and, when reverse geocoding finds it, a short
 * address.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MyLocationOverlay;
import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LocaleUtil;

import java.util.List;
import java.util.Locale;

/**
 * Activity for creating and editing location events.
 */
public class LocationDialog extends MapActivity implements View.OnClickListener, MapHost {
    private final int levelCount = 7;
    /**
     * Metric steps are meters and imperial steps are feet; each imperial entry is the metric one
     * times 3.2808399 rounded down, e.g. 100 m to 328 ft. Both arrays need levelCount entries.
     */
    final int[] metricRanges = new int[]{100, 300, 600, 1000, 2000, 4000, 10000};
    final int[] imperialRanges = new int[]{328, 984, 1968, 3280, 6561, 13123, 32808};

    SparkMapView mapView;
    private SeekBar rangeBar;
    MyLocationOverlay myLocationOverlay;
    /**
     * Called when this activity is first initialized.
     * @param savedInstanceState Persisted state to restore activity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.locationDialog);

        mapView = (SparkMapView)findViewById(ViewIds.mapView);
        mapView.host = this;
        mapView.setBuiltInZoomControls(true);

        myLocationOverlay = new MyLocationOverlay(this, mapView);
        mapView.getOverlays().add(myLocationOverlay);

        rangeBar = (SeekBar)findViewById(ViewIds.rangeSeekBar);
        // Max 6 gives seek positions 0 to 6, one per array index.
        rangeBar.setMax(levelCount - 1);
        rangeBar.setOnSeekBarChangeListener(new RangeSeekListener(this));
        // The listener is set before this call, so moving from 0 to 1 already updates the label
        // and radius to the second range.
        rangeBar.setProgress(1);

        Button saveButton = (Button)findViewById(ViewIds.saveButton);
        Button cancelButton = (Button)findViewById(ViewIds.cancelButton);
        cancelButton.setOnClickListener(new LocationDismissListener(this, this));
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        int initialRange = getIntent().getIntExtra("RANGE", -1);
        if (initialRange != -1) {
            int[] viewRanges = LocaleUtil.isNonUsLocale() ? metricRanges : imperialRanges;
            // RANGE is in meters and is turned into feet for the imperial list. The nearest step
            // wins and a tie keeps the lower index: 500 m gives 1640 ft, nearest 1968, index 2.
            int viewRange = LocaleUtil.isNonUsLocale() ? initialRange : (int)(initialRange * 3.2808399);

            int minDiff = Math.abs(viewRanges[0] - viewRange);
            int closestIndex = 0;
            for (int i = 1; i < levelCount; i++) {
                int newDiff = Math.abs(viewRanges[i] - viewRange);
                if (newDiff < minDiff) {
                    closestIndex = i;
                    minDiff = newDiff;
                }
            }
            rangeBar.setProgress(closestIndex);
            int latitude = getIntent().getIntExtra("LATITUDE", -1 * 1000);
            int longitude = getIntent().getIntExtra("LONGITUDE", -1 * 1000);

            mapView.getController().setZoom(18);
            mapView.getController().animateTo(new GeoPoint(latitude, longitude));
        } else {
            // With no saved range the overlay follows the device, and ZoomToFixRunnable centers on
            // the first fix.
            myLocationOverlay.enableMyLocation();
            myLocationOverlay.runOnFirstFix(new ZoomToFixRunnable(this));
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Updates that onResume enabled stop while the screen is away; onResume enables them again.
        myLocationOverlay.disableMyLocation();
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        String requestId = getIntent().getStringExtra("REQUEST_ID");
        Intent intent = new Intent();
        // REQUEST_ID is echoed back only when the caller supplied one.
        if (requestId != null) {
            intent.putExtra("REQUEST_ID", requestId);
        }
        GeoPoint center = mapView.getMapCenter();
        intent.putExtra("LATITUDE", center.getLatitudeE6());
        intent.putExtra("LONGITUDE", center.getLongitudeE6());
        // RANGE is the view's radius in meters, the same unit onResume reads.
        intent.putExtra("RANGE", mapView.getRadius());

        try {
            final Geocoder geocoder = new Geocoder(AppContext.getContext(),
                        Locale.getDefault());
            // Coordinates go from microdegrees to degrees for the lookup, asking for at most one
            // result; ADDRESS is added only when exactly one comes back, and any exception leaves
            // it out while the rest of the result still returns.
            List<Address> address = geocoder.getFromLocation(
                    center.getLatitudeE6() / 1E6, center.getLongitudeE6() / 1E6, 1);
            if (address != null && address.size() == 1) {
                Address addr = address.get(0);
                intent.putExtra("ADDRESS", addr.getAddressLine(0) + ", " +
                    addr.getLocality());
            }
        } catch (Exception e) {
        }

        setResult(RESULT_OK, intent);
        finish();
    }
}
