package com.gallevio.android.spark.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.resources.ViewIds;

/**
 * For use in lists that need to hold TextViews
 */
public final class TextAdapter extends ArrayAdapter {
	
	private TextViewHolder holder;
	private int layoutId;

	/**
	 * See the constructor of the super class
	 * @param layoutId is the layout resource inflated for each row
	 */
	public TextAdapter(Context context, int layoutId, List items) {
		super(context, layoutId, items);
		// Used to inflate every row; the layout must contain a TextView with id ViewIds.itemText.
		this.layoutId = layoutId;
	}
	
	public final View getView(int position, View view, ViewGroup parent) {
		// Items must be Strings; anything else fails this cast.
		String item = (String) getItem(position);
		LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
        // Only new rows are inflated, and recycled rows reuse the holder stored in their tag.
        if (view == null) {
            view = inflater.inflate(layoutId, null);
            holder = new TextViewHolder(this);
            holder.label = (TextView) view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        } else {
            holder = (TextViewHolder) view.getTag();
        }        
        holder.label.setText(item);
		return view;
	}
}
