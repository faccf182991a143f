/*
 * Adapter for a profile choice list. It binds each AudioProfile to a row showing its name and
 * icon, and reuses rows through ProfileViewHolder tags.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;

import java.util.List;

/**
 * Shows each profile as an icon plus its name.
 */
final class ProfileChoiceAdapter extends ArrayAdapter
{

    /**
     * One field shared by all rows and reassigned on every getView call.
     */
    private ProfileViewHolder holder;

    public ProfileChoiceAdapter(Context context, int layoutId, List list)
    {
        super(context, layoutId, list);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Raw ArrayAdapter, so a list item that is not an AudioProfile fails this cast.
        AudioProfile audioprofile = (AudioProfile)getItem(i);
        LayoutInflater layoutinflater = (LayoutInflater)AppContext.getService("layout_inflater");
        // New rows are inflated once and tagged with their holder; recycled rows reuse it. Every
        // field is rebound, because a recycled row still shows its previous profile.
        if(view == null)
        {
            // A null parent means the XML root's layout params are not applied.
            view = layoutinflater.inflate(LayoutIds.iconListItem, null);
            holder = new ProfileViewHolder(this);
            holder.icon = (ImageView)view.findViewById(ViewIds.itemIcon);
            holder.title = (TextView)view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        } else
        {
            holder = (ProfileViewHolder)view.getTag();
        }
        holder.title.setText(audioprofile.getName());
        // getIcon decodes the image from the assets or a file each time, so every bind, including
        // a scroll, pays for a decode.
        holder.icon.setImageBitmap(audioprofile.getIcon());
        return view;
    }
}
