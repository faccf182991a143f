/*
 * Editor for events that use only the shared name and profile fields, shown with the default
 * layout; refresh and validation add nothing to EventActivity.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.os.Bundle;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.spark.AppContext;

public class EventDefaultActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        // The layout must be set before super.onCreate, which looks up its views.
        setContentView(LayoutIds.defaultLayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();
    }

    @Override
    protected final boolean validate() {

        return super.validate();
    }
}
