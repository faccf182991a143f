/*
 * Shows the stored event log as a list. Each resume reloads EventLog and sets a new adapter over
 * its entries. The clear menu item empties the entries, saves the log and rebuilds the list in the
 * same way.
 */
package com.gallevio.android.audioprofile.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ListUtil;
import com.gallevio.android.spark.ui.SparkListActivity;

public class EventLogActivity extends SparkListActivity {
	
	private EventLog eventLog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventLog = EventLog.getInstance();
		
		setContentView(LayoutIds.eventLog);
	}
	
	private void updateList() {
		eventLog.load();

		try {
			// Any exception thrown while the adapter is built is swallowed, and the previously set
			// adapter stays on screen.
			setListAdapter(new EventLogAdapter(AppContext.getContext(), LayoutIds.eventLogItem, ListUtil.copy(eventLog.entries)));		
		}
		catch (Exception e) {
			// Adapter setup failures are ignored
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		updateList();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.eventLog, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		
		if (item.getItemId() == ViewIds.menuClearLog) {
			// Saved before updateList because updateList calls load first, which reads the log
			// back from storage.
			eventLog.entries.clear();
			eventLog.save();
			
			updateList();
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
}
