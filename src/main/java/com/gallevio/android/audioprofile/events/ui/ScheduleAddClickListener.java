/*
 * Click handler that asks the schedule activity for its managed dialog with id 6. The platform
 * builds that dialog through the activity's onCreateDialog the first time.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

final class ScheduleAddClickListener implements View.OnClickListener {
    
    private EventScheduleActivity activity;
    
    ScheduleAddClickListener(EventScheduleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.showDialog(6);
    }

}
