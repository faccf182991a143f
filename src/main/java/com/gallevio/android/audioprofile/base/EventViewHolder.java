/*
 * Holds the title TextView and icon ImageView of one event list row, with a reference to its
 * EventTypeAdapter.
 */
package com.gallevio.android.audioprofile.base;

import android.widget.ImageView;
import android.widget.TextView;

final class EventViewHolder
{

    TextView title;
    ImageView icon;
    private EventTypeAdapter adapter;

    EventViewHolder(EventTypeAdapter eventtypeadapter)
    {
        adapter = eventtypeadapter;
    }
}
