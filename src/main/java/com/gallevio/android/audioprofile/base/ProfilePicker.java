/*
 * Shows the saved profiles as a list; when one is tapped, it broadcasts that profile for
 * activation and closes. The adapter is rebuilt on each resume from the store's current list,
 * which this class does not reload.
 */
package com.gallevio.android.audioprofile.base;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gallevio.android.spark.AppContext;

import java.util.List;

public class ProfilePicker extends ListActivity {

	private ProfileStore profileStore;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter in onResume is built on AppContext.getContext(), which this line sets to the
		// application context.
		AppContext.setContext(this.getApplicationContext());
		profileStore = ProfileStore.getInstance();

		setContentView(LayoutIds.profilePicker);
	}

	@Override
	protected void onResume() {
		List<AudioProfile> profiles = profileStore.getProfiles();
		setListAdapter(new ProfileChoiceAdapter(AppContext.getContext(), LayoutIds.profilePickerItem, profiles));

		super.onResume();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AudioProfile p = (AudioProfile) getListView().getItemAtPosition(position);

		BroadcastSender.sendProfileBroadcast(p);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
