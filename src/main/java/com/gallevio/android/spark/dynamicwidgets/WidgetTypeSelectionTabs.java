/*
 * Hosts three tabs, each running its own type-selection activity. Styles runs WidgetTypeSelection
 * with both the size and the type list, while Stored styles and User Styles run their activities
 * with only the size. Every tab uses the same inflated indicator layout, with its title taken from
 * a string resource and upper-cased.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.SparkTabActivity;

public class WidgetTypeSelectionTabs extends SparkTabActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.tabsLayout);
		
		TabHost host = getTabHost();
		
		Bundle extras = getIntent().getExtras();
		Intent intent = new Intent(this, WidgetTypeSelection.class);
		// The same WIDGET_SIZE value from the launching intent is copied into each tab's intent.
		// Only this first tab also receives WIDGET_TYPES.
		intent.putExtra("WIDGET_SIZE", extras.getSerializable("WIDGET_SIZE"));
		intent.putExtra("WIDGET_TYPES", (Parcelable) extras.getParcelable("WIDGET_TYPES"));
		host.addTab(host.newTabSpec("Styles").setContent(intent).setIndicator(createTabIndicator(StringRes.stylesTabLabel)));
		
		intent = new Intent(this, WidgetStoredTypeSelection.class);
		intent.putExtra("WIDGET_SIZE", extras.getSerializable("WIDGET_SIZE"));
		host.addTab(host.newTabSpec("Stored styles").setContent(intent).setIndicator(createTabIndicator(StringRes.storedTabLabel)));
		
		intent = new Intent(this, WidgetUserTypeSelection.class);
		intent.putExtra("WIDGET_SIZE", extras.getSerializable("WIDGET_SIZE"));
		host.addTab(host.newTabSpec("User Styles").setContent(intent).setIndicator(createTabIndicator(StringRes.userTabLabel)));
	}

	/**
	 * Inflates a fresh indicator view for each call, because every tab needs its own instance.
	 */
	private static View createTabIndicator(int titleRes) {
		LayoutInflater inflater = (LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(LayoutIds.tabIndicatorLayout, null);
		TextView title = (TextView)tabIndicator.findViewById(IdRes.tabTitle);
		title.setText(AppContext.getResources().getString(titleRes).toUpperCase());
		return tabIndicator;
	}
}
