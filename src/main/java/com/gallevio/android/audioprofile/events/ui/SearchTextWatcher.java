package com.gallevio.android.audioprofile.events.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text listener for updating the event name text.
 */
final class SearchTextWatcher implements TextWatcher {

    /**
     * Parent activity that contains the event.
     */
    private EventActivity activity;

    /**
     * Construct a new watcher for an activity.
     * @param eventActivity The event activity whose event name is updated.
     */
    SearchTextWatcher(final EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
                                    final int count) {
        // The name updates on every keystroke and is stored trimmed, so "  Work " becomes "Work"
        // and blank input gives an empty name.
        activity.event.setName(s.toString().trim());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
                                        final int count, final int after) {
        // don't need to do anything
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void afterTextChanged(final Editable s) {
        // don't need to do anything
    }
}
