/*
 * List adapter whose rows are CheckedTextViews built from NamedValue items. Each row shows the
 * key, and its check mark shows whether the value is in selectedItems. Rows are recycled through a
 * view holder kept in the view's tag, and each bind attaches a new click listener for that row's
 * item.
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
 * Used for list elements that hold CheckedTextViews
 */
public final class CheckedPairAdapter extends ArrayAdapter {
	
	private CheckedPairViewHolder holder;
	/**
	 * Holds the values of checked rows. It is package-visible so listeners such as
	 * PairListConfirmListener can read it.
	 */
	List selectedItems;
	
	/**
	 * See the constructor of the super class
	 */
	public CheckedPairAdapter(Context context, int layoutId, List items) {
		super(context, layoutId, items);
		selectedItems = new ArrayList();
	}
	
	public final View getView(int position, View view, ViewGroup parent) {
		NamedValue item = (NamedValue) getItem(position);
		LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(LayoutIds.checkedItem, null);
            holder = new CheckedPairViewHolder(this);
            holder.checkBox = (CheckedTextView) view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        } else {
            holder = (CheckedPairViewHolder) view.getTag();
        }

        holder.checkBox.setText(item.getKey());
        // Set on every bind, because a recycled view still carries the check state of the row that
        // used it before.
        holder.checkBox.setChecked(selectedItems.contains(item.getValue()));
        holder.checkBox.setOnClickListener(new SelectionClickListener(this, item));
		return view;
	}
}
