/*
 * Lists the stored situations (events), highlights the active one and lets the user add, edit,
 * delete and reorder them. An editor activity started for a result does the editing: request code
 * 0 adds and 1 edits. The event comes back in the serialized "EVENT" extra and is written to
 * EventStore, then the store is saved, the list refreshed and the background service started if it
 * is not running. A broadcast receiver moves the highlight when a situation activates; it is
 * registered in onCreate and onResume and unregistered in onPause. While situations are suspended,
 * a promo view covers the list.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ericharlow.DragNDrop.DragNDropListView;
import com.gallevio.android.audioprofile.events.BaseSparkEvent;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LogUtil;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.SparkListActivity;

import java.io.IOException;
import java.util.HashMap;

public class EventsListActivity extends SparkListActivity {

	EventStore eventStore;

	/**
	 * Context menu item ids, Menu.FIRST plus 0, 2 and 3; onContextItemSelected tells the items
	 * apart by these values.
	 */
	private static final int MOVE_UP_MENU = Menu.FIRST + 2;

	private static final int MOVE_DOWN_MENU = Menu.FIRST + 3;

	private EventBroadcastReceiver receiver;

	private com.ericharlow.DragNDrop.DragListener dragListener = new EventDragListener(this);

	private com.ericharlow.DragNDrop.DropListener reorderListener = new EventReorderListener(this);

	private static final int DELETE_MENU = Menu.FIRST;

	int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.selectedPosition = -1;
		// Set first, because toasts, dialogs and the editor launch in onListItemClick all go
		// through AppContext.getActivity(), so editor results come back to this activity.
		AppContext.setActivity( this );
		receiver = new EventBroadcastReceiver(this);
		AppContext.getContext().registerReceiver(receiver, new IntentFilter(
				IntentActions.situationActivatedAction));

		eventStore = EventStore.getInstance();

		setContentView(LayoutIds.eventsList);
		// The active event id decides which row the adapter highlights.
		setListAdapter(new EventListAdapter(AppContext.getContext(), LayoutIds.eventListItem, eventStore.getEvents(),
				ActiveStateRegistry.getActiveEventId()));

		// A long press on a row calls onCreateContextMenu with that row's position.
		registerForContextMenu(getListView());

		final Button button = (Button) findViewById(ViewIds.addEventButton);
		button.setOnClickListener(new AddEventClickListener(this));

		final View helpButton = findViewById(ViewIds.helpButton);
		helpButton.setOnClickListener(new EventHelpClickListener(this));

		// The layout's list must be a DragNDropListView, or this cast throws; drag and drop events
		// go to the two listeners created with the fields.
		DragNDropListView dndListView = (DragNDropListView) getListView();
		dndListView.setDragListener(dragListener);
		dndListView.setDropListener(reorderListener);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		
		// Id 2 is the chooser that opens the editor for a new event; id 3 is the chooser from the
		// events.ui package.
		if (id == 2) {
			return EventChooserDialog.createEventChooser(new OpenEventEditorListener(this));
		} else if (id == 3) {
			return com.gallevio.android.audioprofile.events.ui.EventChooserDialog.createDialog();
		} else {
			return super.onCreateDialog(id, args);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// The menu info carries the long-pressed row, which indexes the adapter's events.
		SparkEvent event = (SparkEvent) getListAdapter().getItem(info.position);

		if (item.getItemId() == DELETE_MENU) {
			confirmDelete(event);
			handled = true;
		} else if (item.getItemId() == MOVE_UP_MENU) {
			// A negative offset moves the event one place up; the menu only offers this when the
			// row is not the first one.
			eventStore.moveEvent(event, -1);
			handled = true;
		} else if (item.getItemId() == MOVE_DOWN_MENU) {

			// Events are matched by id. Moving down is refused when the event sits directly
			// above the "DEFAULT_EVENT" entry, which keeps the default event last.
			if (eventStore.indexOfEvent(event.getId()) + 1 == eventStore
					.indexOfEvent("DEFAULT_EVENT")) {
				Toast.makeText(AppContext.getActivity(),
						StringIds.cannotMoveBelowDefault, Toast.LENGTH_SHORT).show();
			} else {
				eventStore.moveEvent(event, +1);
			}
			handled = true;
		}

		// The store is saved after every context item, even when only a confirmation dialog was
		// shown; the service is only started when the save succeeds, otherwise an error dialog
		// appears.
		try {
			eventStore.save();
			AudioProfileService.ensureRunning(AppContext.getContext());
		} catch (IOException e) {
			DialogUtils.showFormattedDialog(AppContext.getActivity(), StringIds.saveEventsError, null);
		}

		((EventListAdapter) getListAdapter()).notifyDataSetChanged();

		// Unmatched items go to the base activity.
		if (handled)
			return true;
		else
			return super.onContextItemSelected(item);
	}

	/**
	 * Asks for confirmation before deleting; the yes button goes to DeleteEventClickListener for
	 * this event.
	 */
	final void confirmDelete(SparkEvent event) {
		HashMap<String, String> keyValues = new HashMap<String, String>();

		// Fills the "%1$s" placeholder in the confirmation message with the event's name.
		keyValues.put("%1$s", event.getName());

		DialogInterface.OnClickListener listener = new DeleteEventClickListener(
				this, event);

		DialogUtils.showFormattedYesNoDialog(AppContext.getActivity(), StringIds.confirmEditTitle,
				StringIds.confirmEditMessage, keyValues,
				listener, null);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View source,
			ContextMenu.ContextMenuInfo info) {
		super.onCreateContextMenu(menu, source, info);
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) info;
		SparkEvent event = (SparkEvent) getListAdapter().getItem(
				menuInfo.position);

		// Always added; choosing it leads to confirmDelete.
		menu.add(0, DELETE_MENU, 0, AppContext.getResources().getString(StringIds.edit));

		// Move up needs a row above and is never offered for the default event; for example, row 0
		// gets no Move up entry.
		if (menuInfo.position > 0 && !(event instanceof DefaultEvent)) {
			menu.add(0, MOVE_UP_MENU, 0, AppContext.getResources().getString(StringIds.moveUp));
		}
		// Move down needs a row below; with three rows, row 2 gets no Move down entry.
		if (menuInfo.position + 1 < getListAdapter().getCount() && !(event instanceof DefaultEvent)) {
			menu.add(0, MOVE_DOWN_MENU, 0, AppContext.getResources().getString(StringIds.moveDown));
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SparkEvent event = (SparkEvent) (l.getAdapter()).getItem(position);
		// EventRegistry picks the editor activity for this event's type; request code 1 marks the
		// result as an edit.
		Intent intent = new Intent(AppContext.getContext(), EventRegistry
				.getActivityClass(event));
		intent.putExtra("EVENT", event);
		AppContext.getActivity().startActivityForResult(intent, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.eventsList, menu);

		// Returning false while situations are suspended keeps the options menu from showing.
		return !AppPreferences.isSituationsSuspended();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);

		BaseSparkEvent event = null;

		// Without a result intent the event stays null.
		if (resultIntent != null) {
			event = (BaseSparkEvent) resultIntent.getSerializableExtra("EVENT");
		}

		// Request code 0 comes from adding a new event; the editor returned the new event in the
		// "EVENT" extra.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

			LogUtil.logFormatted( "Adding new event named %s.", event.getName() );
			eventStore.addEvent(event);
			
			// First event and no default event yet: show the default event dialog
			if (eventStore.getEvents().size() == 1
					&& eventStore.countEventsOfType(DefaultEvent.class) == 0) {
				DialogInterface.OnClickListener listener = new NewEventClickListener(
						this);
				DialogUtils.showFormattedYesNoDialog(this,
						StringIds.defaultEventReminderTitle, StringIds.defaultEventReminderMessage,
						null, listener, null);
			}

		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			LogUtil.logFormatted( "Edited event named %s.", event.getName() );
			eventStore.updateEvent(event);
		} else if (requestCode == 1 && resultCode == 2) {
			// Result code 2 from the editor opens the delete confirmation for the same event.
			confirmDelete(event);
		}

		// A failed save is not reported; the list is still refreshed and the service still started
		// with whatever is in memory.
		try {
			eventStore.save();
		} 
		catch (IOException e) {
			// Save failures are ignored here
		}

		((EventListAdapter) getListAdapter()).notifyDataSetChanged();

		AudioProfileService.ensureRunning(AppContext.getContext());
	}

	final void refreshList() {
		((EventListAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		
		// The promo overlay is shown before the base resume whenever situations are suspended.
		if (AppPreferences.isSituationsSuspended()) {
			showPromoView();			
		}
		
		super.onResume();
		// Registered again on each resume to pair with the unregistration in onPause.
		AppContext.getContext().registerReceiver(receiver, new IntentFilter(
				IntentActions.situationActivatedAction));
		((EventListAdapter) getListAdapter())
				.setSelectedId(ActiveStateRegistry.getActiveEventId());
		// The highlight was just set from ActiveStateRegistry because broadcasts sent while the
		// activity was paused were not received.
		refreshList();
	}

	@Override
	protected void onPause() {
		try {
			// Unregistering a receiver that is not registered throws; any such exception is
			// swallowed so pausing always completes.
			AppContext.getContext().unregisterReceiver(receiver);
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == ViewIds.menuAddEvent) {
			showDialog(2);
		} else if (item.getItemId() == ViewIds.menuSuspendSituations) {
			EventRegistry.suspendSituations(true);

			// Shown at once only while resumed; otherwise onResume shows it when AppPreferences
			// reports situations suspended.
			if (isResumed()) {
				showPromoView();
			}

		} else if (item.getItemId() == ViewIds.menuHelp) {
			Intent newIntent = new Intent(this,
					com.gallevio.android.spark.common.activity.HelpActivity.class);
			newIntent.putExtra("page", "list_schedules");
			startActivity(newIntent);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Reuses the overlay found by ViewIds.promoView so that repeated calls do not stack copies,
	 * and only makes it visible again.
	 */
	private void showPromoView() {
		View promoView = findViewById(ViewIds.promoView);
		if (null != promoView) {
			promoView.setVisibility(View.VISIBLE);
			
		} else {
			LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			promoView = inflater.inflate(LayoutIds.promo, null);
			// The id is given here so the lookup above finds this overlay on later calls; it is
			// added full size over the content.
			promoView.setId(ViewIds.promoView);
			promoView.setOnClickListener(new PromoBackgroundClickListener(this));

			final Button promoButton = (Button) promoView
					.findViewById(ViewIds.promoButton);

			promoButton.setOnClickListener(new DismissNotificationClickListener(this));
			addContentView(promoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
		}
	
	}

	/**
	 * Static nested receiver holding the activity it updates.
	 */
	public static class EventBroadcastReceiver extends BroadcastReceiver {
		
		private EventsListActivity activity;
		
		/**
		 * Constructs a new EventBroadcastReceiver whose state belongs to the
		 * specified { @link EventsListActivity } instance.
		 * @param activity
		 */
		public EventBroadcastReceiver( EventsListActivity activity ) {
			super();
			this.activity = activity;
		}

		/**
		 * Handles intent received by the EventBroadcastReceiver.
		 * @param context The context of the receiver.
		 * @param intent The received intent.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
	    	// Stores the receiving context in AppContext before anything else runs.
	    	AppContext.setContext( context );
	    	
	        if (intent.getAction().equals(IntentActions.situationActivatedAction)) {
	            String currentEventId = intent.getStringExtra("EVENT_ID");
	            // A broadcast without an "EVENT_ID" extra leaves the highlight unchanged.
	            if (currentEventId != null) {
	                ((EventListAdapter) activity.getListAdapter()).setSelectedId(currentEventId);
	        		activity.refreshList();
	            }
	        }
		}

	}

}
