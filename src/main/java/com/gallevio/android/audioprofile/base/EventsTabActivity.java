/*
 * Builds a two-tab screen in which each tab hosts a separate activity: one for the situation list
 * and one for the situation log. The activity classes are looked up through
 * AudioProfilesApplication.getScreenClass. Each tab gets a custom indicator view, inflated from a
 * shared layout and filled with an icon and an upper-cased label.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.SparkTabActivity;

public class EventsTabActivity extends SparkTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.eventsTab);

		TabHost tabHost = getTabHost();

		// The tab content is an Intent, so the tab host starts and embeds that activity itself.
		// The spec tags "Events" and "Log" serve as the tab ids.
		Intent listIntent = new Intent(this, AudioProfilesApplication.getScreenClass(Screen.SituationList));
		TabHost.TabSpec listTab = tabHost.newTabSpec("Events").setContent(listIntent).setIndicator(
				createTabIndicator(DrawableIds.situationListIcon, StringIds.eventsTabLabel));
		tabHost.addTab(listTab);

		Intent logIntent = new Intent(this, AudioProfilesApplication.getScreenClass(Screen.SituationLog));
		TabHost.TabSpec logTab = tabHost.newTabSpec("Log").setContent(logIntent).setIndicator(
				createTabIndicator(DrawableIds.logIcon, StringIds.logTabLabel));
		tabHost.addTab(logTab);
	}

	private static View createTabIndicator(int graphicId, int textId) {
		// This method is static, so it inflates through the application-wide AppContext instead of
		// this activity, with no parent view.
		LayoutInflater li = (LayoutInflater) AppContext.getService("layout_inflater");
		View tabIndicator = li.inflate(LayoutIds.tabIndicator, null);

		TextView tv = (TextView) tabIndicator.findViewById(ViewIds.tabTitle);
		tv.setText(AppContext.getResources().getString(textId).toUpperCase());

		ImageView iv = (ImageView) tabIndicator.findViewById(ViewIds.tabIcon);

		// The icon is set only when the indicator layout holds an icon view; a layout without one
		// gives a text-only tab.
		if (iv != null) {
			iv.setImageResource(graphicId);
		}

		return tabIndicator;
	}
}
