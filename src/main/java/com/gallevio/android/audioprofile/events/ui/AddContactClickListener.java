/*
 * Click handler of the incoming call event screen: with no contacts chosen it opens the contact
 * picker, otherwise it shows dialog 2.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.view.View;

final class AddContactClickListener implements View.OnClickListener {
    
    private EventIncomingCallActivity activity;
    
    AddContactClickListener(EventIncomingCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        if (activity.getIncomingCallEvent().getContacts().isEmpty()) {
            activity.pickContact();
        } else {
            // Removing first makes showDialog build dialog 2 anew, so it lists the current
            // contacts instead of a cached dialog.
            activity.removeDialog(2);
            activity.showDialog(2);
        }        
    }

}
