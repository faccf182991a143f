/*
 * Shows AudioProfile items as list rows, each with the profile's name and icon bitmap. The row
 * whose profile id equals the stored selected id also gets a marker image. update replaces both
 * the items and the selected id.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public final class AudioProfileAdapter extends ArrayAdapter {
	
	public AudioProfileAdapter(Context context, int layoutId, List list, String selectedId) {
		super(context, layoutId, list);
		this.selectedId = selectedId;
	}
	
	/**
	 * A new row is inflated on every call and view is never reused, so rows that don't match keep
	 * the indicator exactly as inflated.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		AudioProfile audioprofile;
		audioprofile = (AudioProfile) getItem(i);
		if (audioprofile == null)
			return null;
		View row = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(LayoutIds.profileListItem, viewgroup, false);
		TextView textview = (TextView) row.findViewById(ViewIds.profileName);
		ImageView imageview = (ImageView) row.findViewById(ViewIds.profileIcon);
		ImageView selectedIndicator = (ImageView) row.findViewById(ViewIds.selectedIndicator);
		// A null selectedId marks no row, because String.equals(null) is false.
		if (audioprofile.getId().equals(selectedId))
			selectedIndicator.setImageResource(DrawableIds.selectedMarker);
		textview.setText(audioprofile.getName());
		imageview.setImageBitmap(audioprofile.getIcon());
		return row;
	}
	
	public final void update(List list, String selectedId) {
		// ArrayAdapter's clear and add notify observers after each change by default, so the list
		// redraws as it is refilled.
		clear();
		for (Iterator iterator = list.iterator(); iterator.hasNext(); add((AudioProfile) iterator.next()))
			;
		this.selectedId = selectedId;
	}
	
	/**
	 * Id of the profile to mark, compared with each row's profile id.
	 */
	private String selectedId;
}
