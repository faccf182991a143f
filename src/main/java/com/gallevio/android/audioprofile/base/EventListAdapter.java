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
import com.gallevio.android.spark.ResourceFormatter;

import java.util.Iterator;
import java.util.List;

/**
 * Event rows: a highlight for ids in highlightedIds, a marker for the selected id, a status dot
 * when a status is set, and the name of the profile the event's profile id points to.
 */
public final class EventListAdapter extends ArrayAdapter {
	
	public EventListAdapter(Context context, int layoutId, List list, String selectedId) {
		super(context, layoutId, list);
		this.selectedId = selectedId;
	}
	
	public final void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}
	

	/**
	 * Always inflates a new row and ignores the recycled view.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		SparkEvent sparkevent = (SparkEvent) getItem(i);
		LayoutInflater layoutinflater = (LayoutInflater) AppContext.getService("layout_inflater");
		View row = layoutinflater.inflate(LayoutIds.eventListItem, viewgroup, false);
		if (highlightedIds != null) {
			Iterator iterator = highlightedIds.iterator();
			do {
				if (!iterator.hasNext())
					break;
				if (((String) iterator.next()).equals(sparkevent.getId())) {
					// Only the first matching id counts. Alpha 0x66 is about 40% opacity.
					row.setBackgroundColor(0x669e7bff);
					break;
				}
			} while (true);
		}
		View selectedIndicator = row.findViewById(ViewIds.selectedIndicator);
		// INVISIBLE keeps the space, so row layouts stay aligned.
		if (selectedId != null) {
			int selectedVisibility;
			if (sparkevent.getId().equals(selectedId))
				selectedVisibility = View.VISIBLE;
			else
				selectedVisibility = View.INVISIBLE;
			selectedIndicator.setVisibility(selectedVisibility);
		} else {
			selectedIndicator.setVisibility(View.INVISIBLE);
		}
		int statusVisibility;
		if (sparkevent.getStatus() != null)
			statusVisibility = View.VISIBLE;
		else
			statusVisibility = View.INVISIBLE;
		row.findViewById(ViewIds.statusIndicator).setVisibility(statusVisibility);
		((ImageView) row.findViewById(ViewIds.eventIcon)).setImageDrawable(AppContext.getResources().getDrawable(sparkevent.getIconId()));
		((TextView) row.findViewById(ViewIds.text)).setText(sparkevent.getName());
		TextView textview = (TextView) row.findViewById(ViewIds.profileText);
		// Falls back to the no-profile text when the profile id matches no profile.
		AudioProfile audioprofile = ProfileStore.getInstance().findProfile(sparkevent.getProfileId());
		if (audioprofile == null)
			textview.setText(com.gallevio.android.audioprofile.base.StringIds.noProfile);
		else
			textview.setText(ResourceFormatter.formatString(com.gallevio.android.audioprofile.base.StringIds.profileFormat, audioprofile.getName()));
		return row;
	}
	
	private String selectedId;
	private List highlightedIds;
}
