/*
 * Location-event editor. The location button leads to a map picker, and its result (request code
 * 2) sets the event's coordinates, range and address. Refresh shows the range and address in km or
 * miles depending on the locale, and validation requires a range.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.LocationEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LocaleUtil;

public class EventLocationActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        setContentView(LayoutIds.locationLayout);

        findViewById(ViewIds.locationButton).setOnClickListener(new LocationClickListener(this));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // request code 2: map location picker, coordinates in microdegrees
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A missing extra reads as 0. Microdegrees become degrees by dividing by 1E6, so
            // 47123456 becomes 47.123456.
            int latitude = result.getIntExtra("LATITUDE", 0);
            int longitude = result.getIntExtra("LONGITUDE", 0);
            int range = result.getIntExtra("RANGE", 0);
            String address = result.getStringExtra("ADDRESS");

            ((LocationEvent) getEvent()).setLocation(latitude / 1E6,
                    longitude / 1E6, range);
            ((LocationEvent) getEvent()).setAddress(address);

            refreshViews();
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    protected final LocationEvent getLocationEvent() {

        return (LocationEvent) getEvent();
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();

        TextView locationText = (TextView) findViewById(ViewIds.locationText);
        LocationEvent event = (LocationEvent) getEvent();

        if (event.hasRange()) {
            String address = event.getAddress();

            if (address == null) {
                // With no address, the coordinates are shown to six decimals, such as "47.123456,
                // 8.500000", using the default locale's decimal separator.
                address = String.format("%.6f, %.6f", event.getLatitude(), event.getLongitude());
            }

            if (LocaleUtil.isNonUsLocale()) {
                // The range is treated as meters, so 2500 shows as 2.5 km.
                locationText.setText(AppContext.getResources().getString(StringIds.kmFormat,
                        ((double) event.getRange() / 1000), address));

            } else {
                // Meters become feet at 3.2808399, then miles at 5280 feet: 1000 m gives 3280.84
                // ft, about 0.621 miles.
                double miles = (event.getRange() * 3.2808399) / 5280;

                locationText.setText(AppContext.getResources().getString(StringIds.milesFormat, miles, address));
            }

        } else {
            locationText.setText(StringIds.noneText);
        }
    }

    @Override
    protected final boolean validate() {

        boolean result = super.validate();

        // This is the same hasRange test that refresh uses to choose between the summary and the
        // none text.
        if (!((LocationEvent) getEvent()).hasRange()) {
            showView(ViewIds.locationError);
            result = false;
        } else {
            hideView(ViewIds.locationError);
        }

        return result;
    }
}
