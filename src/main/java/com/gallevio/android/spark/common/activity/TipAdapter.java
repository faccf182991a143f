/*
 * Renders TipEntry items for the about screen's tips dialog. Each row shows the entry's title as a
 * header, followed by one centered text line for each string resource ID the entry holds.
 */
package com.gallevio.android.spark.common.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.common.R;

import java.util.List;

final class TipAdapter extends ArrayAdapter {
	public TipAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Items must be TipEntry objects; any other type fails this cast.
		TipEntry entry = (TipEntry) getItem(position);
		LayoutInflater inflater = (LayoutInflater) AppContext
				.getService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so added lines
		// never pile up on a recycled row.
		View view = inflater.inflate(R.layout.tip_entry, null);
		((TextView) view.findViewById(R.id.tip_entry_header)).setText(entry
				.getTitle());
		LinearLayout textLayout = (LinearLayout) view
				.findViewById(R.id.tip_entries_linear);
		// Each value is a string resource ID resolved through the adapter's context; an entry with
		// three IDs yields three lines under its header.
		int[] lineIds = entry.getLineIds();
		for (int id : lineIds) {
			TextView text = (TextView) inflater.inflate(R.layout.tip_content,
					null).findViewById(R.id.tip_content_body);
			text.setText(getContext().getString(id));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Centers each inflated line within textLayout.
			params.gravity = Gravity.CENTER;
			textLayout.addView(text, params);
		}

		return view;
	}
}
