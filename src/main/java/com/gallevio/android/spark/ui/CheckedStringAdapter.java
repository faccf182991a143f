/*
 * List adapter for plain string items shown as CheckedTextViews, where selectedItems holds the
 * checked strings. Recycled rows reuse the view holder stored in their tag. Every bind resets the
 * check mark and attaches a CheckToggleListener bound to that row's string.
 */
package com.gallevio.android.spark.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.resources.LayoutIds;
import com.gallevio.android.spark.resources.ViewIds;

/**
 * For use in lists that need to hold CheckedTextViews
 */
public final class CheckedStringAdapter extends ArrayAdapter {
	
	private CheckedStringViewHolder holder;
	/**
	 * Shared with CheckToggleListener, which adds and removes strings, and with
	 * StringListConfirmListener, which passes the list on.
	 */
	List selectedItems;
	
	/**
	 * See the constructor of the super class
	 */
	public CheckedStringAdapter(Context context, int layoutId, List items) {
		super(context, layoutId, items);
		selectedItems = new ArrayList();
	}
	
	public final View getView(int position, View view, ViewGroup parent) {
		String item = (String) getItem(position);
		LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(LayoutIds.checkedItem, null);
            holder = new CheckedStringViewHolder(this);
            holder.checkBox = (CheckedTextView) view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        } else {
            holder = (CheckedStringViewHolder) view.getTag();
        }
        
        holder.checkBox.setText(item);
        holder.checkBox.setChecked(selectedItems.contains(item));
        // A new listener is made on each bind, because a recycled view may have been showing a
        // different string.
        holder.checkBox.setOnClickListener(new CheckToggleListener(this, item));

		return view;
	}
}
