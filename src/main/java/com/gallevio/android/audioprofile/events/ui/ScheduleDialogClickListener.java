/*
 * Click handler that shows the managed dialog with id 7.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

import com.gallevio.android.spark.AppContext;

final class ScheduleDialogClickListener implements View.OnClickListener {
    
    private EventScheduleActivity activity;
    
    ScheduleDialogClickListener(EventScheduleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        // The call goes through AppContext's current activity rather than the stored field, so the
        // dialog appears on whichever activity AppContext last recorded.
        AppContext.getActivity().showDialog(7);
    }

}
