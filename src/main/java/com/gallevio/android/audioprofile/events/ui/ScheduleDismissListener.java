/*
 * Redraws the schedule activity's views whenever the dialog this listener is attached to is
 * dismissed, so changes made in that dialog show on screen.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.DialogInterface;

final class ScheduleDismissListener implements DialogInterface.OnDismissListener {

    private EventScheduleActivity activity;
    
    ScheduleDismissListener(EventScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.refreshViews();
    }

}
