/*
 * Orientation-event editor with a two-entry spinner whose index is the event type's enum ordinal.
 * The base setup and refresh run first; then the spinner is filled, set to the current type and
 * given its listener. Refresh and validation add nothing to EventActivity.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.OrientationEvent;
import com.gallevio.android.spark.AppContext;

public class EventOrientationActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        setContentView(LayoutIds.orientationLayout);

        super.onCreate(savedInstanceState);

        Spinner orientationSpinner = (Spinner) findViewById(ViewIds.orientationSpinner);
        String faceDown = AppContext.getResources().getString(StringIds.firstOrientation);
        String faceUp = AppContext.getResources().getString(StringIds.secondOrientation);
        // The array order must match the declaration order of the event's type enum, because
        // setSelection below uses the ordinal as the index: ordinal 0 selects the first entry.
        final String[] MODES = {faceDown, faceUp};
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MODES);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orientationSpinner.setAdapter(modeAdapter);

        orientationSpinner.setSelection(getOrientationEvent().getType().ordinal());
        orientationSpinner.setOnItemSelectedListener(new OrientationSelectListener(this));
    }

    protected final OrientationEvent getOrientationEvent() {

        return (OrientationEvent) getEvent();
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();
    }

    @Override
    protected final boolean validate() {

        return super.validate();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
