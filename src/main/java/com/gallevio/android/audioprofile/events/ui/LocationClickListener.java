/*
 * Opens LocationDialog with the event's current position and range so the user can change them.
 * The answer comes back through the activity's result callback under request code 2.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gallevio.android.audioprofile.events.LocationEvent;
import com.gallevio.android.spark.AppContext;

final class LocationClickListener implements View.OnClickListener {
    
    private EventLocationActivity activity;
    
    LocationClickListener(EventLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        LocationEvent event = activity.getLocationEvent();
        Activity ctx = AppContext.getActivity();
        Intent i = new Intent(ctx, LocationDialog.class);
        // Coordinates are passed as ints, scaled by one million and truncated toward zero. For
        // example, 48.1371549 becomes 48137154, and anything past six decimals is dropped.
        i.putExtra("LATITUDE", 
                (int) (event.getLatitude() * 1E6));
        i.putExtra("LONGITUDE", 
                (int) (event.getLongitude() * 1E6));
        i.putExtra("RANGE", event.getRange());        
        // This is started from AppContext's current activity, so that activity is the one that
        // receives the result for request code 2.
        ctx.startActivityForResult(i, 2);
    }

}
