/*
 * List adapter showing one checkable row per weekday number in its list, labelled with the
 * locale's weekday name and checked when the owning WeekdayChooserDialog's weekdays collection
 * holds that number. Rows are reused through a WeekdayViewHolder kept in the view tag, and each
 * bind attaches a WeekdayToggleListener that edits that collection.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.gallevio.android.spark.AppContext;

import java.text.DateFormatSymbols;
import java.util.List;

public final class WeekdayAdapter extends ArrayAdapter
{

    private WeekdayViewHolder holder;
    private String weekdayNames[];
    final WeekdayChooserDialog owner;

    public WeekdayAdapter(WeekdayChooserDialog weekdaychooserdialog, Context context, int layoutId, List list)
    {
        super(context, layoutId, list);
        owner = weekdaychooserdialog;
        // getWeekdays is indexed by Calendar day constants from 1 (Sunday) to 7 (Saturday) with
        // element 0 unused, so list items must lie in 1 to 7.
        weekdayNames = (new DateFormatSymbols()).getWeekdays();
    }

    public final View getView(int j, View view, ViewGroup viewgroup)
    {
        Integer integer = (Integer)getItem(j);
        LayoutInflater layoutinflater = (LayoutInflater)AppContext.getService("layout_inflater");
        if(view == null)
        {
            view = layoutinflater.inflate(LayoutIds.checkedListItem, null);
            holder = new WeekdayViewHolder(this);
            holder.checkedText = (CheckedTextView)view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        } else
        {
            holder = (WeekdayViewHolder)view.getTag();
        }
        // For example an item of 2 shows the Monday name.
        holder.checkedText.setText(weekdayNames[integer.intValue()]);
        holder.checkedText.setChecked(owner.weekdays.contains(integer));
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        holder.checkedText.setOnClickListener(new WeekdayToggleListener(this, integer));
        return view;
    }
}
