/*
 * Adapter for the event chooser's list. It binds each SparkEvent item to a row with an image and a
 * text, and reuses rows through EventViewHolder tags.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;

import java.util.List;

/**
 * Shows each event type as an icon plus its title.
 */
public final class EventTypeAdapter extends ArrayAdapter
{

    /**
     * One field shared by all rows and overwritten on every getView call; it only points at the
     * holder of the row being bound.
     */
    private EventViewHolder holder;
    private EventChooserDialog dialog;

    public EventTypeAdapter(EventChooserDialog eventchooserdialog, Context context, int layoutId, List list)
    {
        super(context, layoutId, list);
        dialog = eventchooserdialog;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Raw ArrayAdapter, so the cast fails if a list item is not a SparkEvent.
        SparkEvent sparkevent = (SparkEvent)getItem(i);
        // Fetched on every call, even for recycled rows that do not need it.
        LayoutInflater layoutinflater = (LayoutInflater)AppContext.getService("layout_inflater");
        // Recycled rows reuse their tagged holder, and both fields are rebound each time.
        if(view == null)
        {
            // Inflated with a null parent, so the XML root's layout params are not applied.
            view = layoutinflater.inflate(LayoutIds.iconListItem, null);
            holder = new EventViewHolder(this);
            holder.icon = (ImageView)view.findViewById(ViewIds.itemIcon);
            holder.title = (TextView)view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        } else
        {
            holder = (EventViewHolder)view.getTag();
        }
        holder.title.setText(sparkevent.getTitle());
        // The event's code is used directly as a drawable resource id.
        holder.icon.setImageResource(sparkevent.getIconId());
        return view;
    }
}
