/*
 * Lists the saved profiles, marks the active one, and offers add, edit, reorder (through the
 * context menu or drag and drop), delete and activate. Profiles come from the ProfileStore
 * singleton and are reloaded on every resume and after most menu actions. Editing opens the
 * profile editor for a result; a result code of 1 from it starts the delete confirmation here.
 */
package com.gallevio.android.audioprofile.base;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ericharlow.DragNDrop.DragNDropListView;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.common.activity.HelpActivity;
import com.gallevio.android.spark.ui.DialogUtils;

import java.io.IOException;
import java.util.List;

public class ProfileListActivity extends ListActivity {

	ProfileStore profileStore;
	int pendingPosition;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pendingPosition = -1;

		AppContext.setActivity(this);
		profileStore = ProfileStore.getInstance();

		setContentView(LayoutIds.profileList);
		// A failed load is ignored, and the list shows whatever the store already holds.
		try {
			profileStore.load();
		} catch (Exception ex) {
		}

		List<AudioProfile> profiles = profileStore.getProfiles();

		// The adapter is created once here, even for an empty list. refreshList reuses it through update.
		setListAdapter(new AudioProfileAdapter(this, LayoutIds.audioProfileItem, profiles, ActiveStateRegistry
				.getActiveProfileId()));

		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		Button addButton = (Button) findViewById(ViewIds.addButton);
		addButton.setOnClickListener(new OpenProfileEditorListener(this));

		DragNDropListView lv = (DragNDropListView) getListView();

		lv.setDragListener(dragListener);
		lv.setDropListener(dropListener);
	}

	@Override
	protected void onResume() {
		// Reloads on every return, so changes made in the editor show up.
		refreshList(null);
		
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // Inflate the menu; this
													// adds items to the action
													// bar if it is present.
		getMenuInflater().inflate(MenuIds.listMenu, menu);
		return true;
	}

	// This method is called once the secondary activity has finished with the
	// result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result 1, a delete request from the editor, is handled here. A save returns 0 and
		// is picked up by the reload in onResume, which runs after this method.
		if (resultCode == 1) {
			AudioProfile toBeDeleted = (AudioProfile) data.getSerializableExtra("PROFILE");
			confirmDelete(toBeDeleted);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		if (item.getItemId() == ViewIds.addItem) {
			AudioProfilesApplication.launchScreen(Screen.ProfileEdit);
		} else if (item.getItemId() == ViewIds.resetItem) {
			ResetProfilesListener resetListener = new ResetProfilesListener(this);

			DialogUtils.showFormattedYesNoDialog(this, StringIds.resetTitle, StringIds.resetMessage, null,
					resetListener, null);
		} else if (item.getItemId() == ViewIds.helpItem) {
			Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("page", "list_profiles");
			startActivity(i);
		} else {
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	/**
	 * Reloads the profiles and updates the existing adapter, marking the given
	 * profile as active, or the registered active profile when it is null.
	 */
	protected final void refreshList(AudioProfile newProfile) {
		try {
			profileStore.load();
		} catch (Exception ex) {
		}

		List<AudioProfile> profiles = profileStore.getProfiles();
		AudioProfileAdapter adapter = (AudioProfileAdapter) getListAdapter();

		adapter.update(profiles, newProfile != null ? newProfile.getKey() : ActiveStateRegistry.getActiveProfileId());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		editProfile((AudioProfile) getListView().getItemAtPosition(position));
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		// info.position is the long-pressed row, read back from the list as a profile.
		AudioProfile profile = (AudioProfile) getListView().getItemAtPosition(info.position);
		boolean retVal = true;

		switch (menuItem.getItemId()) {
		case (1):
			// -1 moves the profile up one place, and 1 in the next case moves it down. The new
			// order is saved and the list reloaded; a failed save is ignored.
			profileStore.moveProfile(profile, -1);
			try {
				profileStore.save();
				refreshList(null);
			} catch (IOException ex) {
			}
			refreshList(null);
			break;
		case (2):
			profileStore.moveProfile(profile, 1);
			try {
				profileStore.save();
				refreshList(null);
			} catch (IOException ex) {
			}
			refreshList(null);
			break;

		case (3):
			confirmDelete(profile);
			refreshList(null);
			break;
		case (4):
			editProfile(profile);
			refreshList(null);
			break;
		case (6):
			// set selected cell to active
			BroadcastSender.sendProfileBroadcast(profile);
			refreshList(profile);
			break;
		default:
			retVal = false;
		}

		return retVal;
	}

	private void editProfile(AudioProfile p) {
		Intent i = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.ProfileEdit));
		i.putExtra("PROFILE", p);

		// Request code 0; the editor's answer comes back through onActivityResult.
		startActivityForResult(i, 0);
	}

	final void confirmDelete(AudioProfile p) {
		String activeKey = ActiveStateRegistry.getActiveProfileId();

		// The active profile can never be deleted. Deletion is offered only while the profile
		// count exceeds Defaults.minimumProfileCount.
		if (activeKey.equals(p.getKey())) {
			DialogUtils.showMessageDialog(this, StringIds.cannotDeleteTitle, StringIds.inUseMessage, null);
		} else if (profileStore.getProfiles().size() > Defaults.minimumProfileCount) {
			DeleteProfileListener clearListener = new DeleteProfileListener(this, p);
			// Scans the events for one that uses this profile. The first match picks the stronger
			// warning message, but deletion is offered either way.
			List<SparkEvent> events = EventStore.getInstance().getEvents();
			boolean hasEvents = false;

			for (SparkEvent se : events) {
				if (se.getProfileId().equals(p.getKey())) {
					hasEvents = true;

					break;
				}
			}

			int messageId = hasEvents ? StringIds.deleteInUseMessage : StringIds.deleteMessage;

			DialogUtils.showFormattedYesNoDialog(this, StringIds.deleteTitle, messageId, null, clearListener, null);
		} else {
			DialogUtils.showMessageDialog(this, StringIds.cannotDeleteTitle, StringIds.lastProfileMessage, null);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		Resources r = getResources();

		// The ids 1, 2, 3, 4 and 6 are the cases handled in onContextItemSelected.
		menu.add(Menu.NONE, 1, 0, r.getString(StringIds.moveUpLabel));
		menu.add(Menu.NONE, 2, 0, r.getString(StringIds.moveDownLabel));
		menu.add(Menu.NONE, 3, 0, r.getString(StringIds.deleteLabel));
		menu.add(Menu.NONE, 4, 0, r.getString(StringIds.editLabel));
		menu.add(Menu.NONE, 6, 0, r.getString(StringIds.activateLabel));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Field initializers run before onCreate, so both listeners exist when onCreate attaches them
	 * to the list.
	 */
	com.ericharlow.DragNDrop.DragListener dragListener = new ProfileDragListener(this);
	com.ericharlow.DragNDrop.DropListener dropListener = new ProfileReorderListener(this);
}
