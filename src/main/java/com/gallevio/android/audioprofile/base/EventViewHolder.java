package com.gallevio.android.audioprofile.base;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so recycled rows skip repeated view lookups.
 */
final class EventViewHolder
{

    TextView title;
    ImageView icon;
    private EventListAdapter2 adapter;

    EventViewHolder(EventListAdapter2 eventlistadapter2)
    {
        adapter = eventlistadapter2;
    }
}
