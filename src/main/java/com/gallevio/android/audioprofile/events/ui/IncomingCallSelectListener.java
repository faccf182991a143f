package com.gallevio.android.audioprofile.events.ui;

import com.gallevio.android.spark.ui.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the selection of contacts to add to the incoming call event.
 */
final class IncomingCallSelectListener implements ListCallback {
    /**
     * This activity's current controller.
     */
    private EventIncomingCallActivity activity;

    /**
     * Construct a new consumer for the incoming call activity.
     * @param eventIncomingCallActivity The activity whose event we're going to modify
     */
    IncomingCallSelectListener(final EventIncomingCallActivity eventIncomingCallActivity) {
        this.activity = eventIncomingCallActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemsSelected(final List<String> items) {
        // Copied into a new list, so the event does not share the list passed to this callback.
        List<String> newContacts = new ArrayList<String>();
        for (String next : items) {
            newContacts.add(next);
        }
        activity.getIncomingCallEvent().setContacts(newContacts);
        // Refreshed so the screen shows the new contacts.
        activity.refreshViews();
    }
}
