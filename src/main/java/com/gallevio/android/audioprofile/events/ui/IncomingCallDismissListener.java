/*
 * Dialog button handler that starts the activity's contact picker and then dismisses the dialog it
 * was clicked in.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.content.DialogInterface;

final class IncomingCallDismissListener implements DialogInterface.OnClickListener {

    private EventIncomingCallActivity activity;
    
    IncomingCallDismissListener(EventIncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {        
        // The button index is ignored, so any button of the dialog triggers the pick.
        activity.pickContact();
        dialog.dismiss();
    }
    
}
