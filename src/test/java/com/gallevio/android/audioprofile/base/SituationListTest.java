/*
 * Exercises the situations screens on Robolectric: the tab host, the events list, its editors and
 * the EventStore behind them. Tests first lay down profiles and events in storage, then open the
 * list and act on it through clicks, menus, long presses and drags. Editors the list starts are
 * built by hand from the recorded intent after a parcel round trip, and their result is handed
 * back to the list, which then saves. Each change is checked on screen and again in events.db, and
 * the order rule the list keeps is that the default situation stays last.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.IncomingCallEvent;
import com.gallevio.android.audioprofile.events.OrientationEvent;
import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.audioprofile.events.ui.EventDefaultActivity;
import com.gallevio.android.audioprofile.events.ui.EventIncomingCallActivity;
import com.gallevio.android.audioprofile.events.ui.EventOrientationActivity;
import com.gallevio.android.audioprofile.events.ui.EventScheduleActivity;
import com.gallevio.android.audioprofile.events.ui.EventWiFiActivity;
import com.gallevio.android.audioprofile.service.AudioProfileService;

public class SituationListTest extends AppTestCase {

	/** The device has the sensors that the orientation situations used here need. */
	@Before
	public void deviceWithSensors() {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
	}

	private AudioProfile addProfile(String name) throws Exception {
		// Null icon; the profile is saved at once, so situations that point to its id can show its
		// name.
		AudioProfile profile = new AudioProfile(name, null, 2);
		ProfileStore.getInstance().addProfile(profile);
		ProfileStore.getInstance().save();
		return profile;
	}

	/**
	 * Name and profile id are set through BaseSparkEvent, so every event passed in must extend it;
	 * the same object comes back for chaining.
	 */
	private static <T extends SparkEvent> T named(T event, String name, String profileId) {
		((com.gallevio.android.audioprofile.events.BaseSparkEvent) event).setName(name);
		((com.gallevio.android.audioprofile.events.BaseSparkEvent) event).setProfileId(profileId);
		return event;
	}

	/** Stores the events in the given order, as the list shows them. */
	private static void store(SparkEvent... events) throws Exception {
		// addEvent puts each event ahead of those already added, so adding from last to first
		// leaves the given order: for (A, B, Default), Default goes in first and A last.
		for (int i = events.length - 1; i >= 0; i--) {
			EventStore.getInstance().addEvent(events[i]);
		}
		// Saving writes events.db, which storedNames and a newly opened list read.
		EventStore.getInstance().save();
	}

	private static EventsListActivity openList() {
		return Robolectric.buildActivity(com.gallevio.android.audioprofile.lite.EventsListActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Names in events.db, in stored order. */
	private static List<String> storedNames() throws Exception {
		// events.db holds one serialized List of events, so reading it shows what was saved,
		// whatever the in-memory list holds.
		ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("events.db"));
		List<String> names = new ArrayList<String>();
		for (Object event : (List) in.readObject()) {
			names.add(((SparkEvent) event).getName());
		}
		in.close();
		return names;
	}

	private static List<String> shownNames(EventsListActivity list) {
		// Idling first lets the list finish posted refreshes before its rows are read; only rows
		// laid out as children are seen.
		idle();
		ListView rows = list.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.add(((TextView) rows.getChildAt(i).findViewById(ViewIds.text)).getText().toString());
		}
		return names;
	}

	private static void touch(ListView list, int action, View row, int dy) {
		long now = SystemClock.uptimeMillis();
		// x is fixed at 10; y is the row's vertical middle plus dy, in list coordinates.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, row.getTop() + row.getHeight() / 2 + dy, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Long-presses row "from" and, when dy is not 0, drags it by dy pixels before letting go. */
	private static void pressAndDrag(EventsListActivity list, int from, int dy) {
		idle();
		ListView rows = list.getListView();
		View row = rows.getChildAt(from);
		touch(rows, MotionEvent.ACTION_DOWN, row, 0);
		// Waits past the long-press timeout, with 200 ms to spare, so the long press fires before
		// any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		if (dy != 0) {
			// Two moves, halfway and then the full distance, so the drag passes over the rows in
			// between.
			touch(rows, MotionEvent.ACTION_MOVE, row, dy / 2);
			touch(rows, MotionEvent.ACTION_MOVE, row, dy);
		}
		// Lifting at the final offset is the drop; with dy 0 it ends a plain long press.
		touch(rows, MotionEvent.ACTION_UP, row, dy);
		idle();
	}

	/** Long-presses the row and returns the titles of the context menu that opens. */
	private static List<String> contextItems(EventsListActivity list, int row) {
		// A long press without a drag opens the row's menu as an AlertDialog.
		pressAndDrag(list, row, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			titles.add(menu.getListView().getAdapter().getItem(i).toString());
		}
		return titles;
	}

	private static void clickContextItem(EventsListActivity list, int row, String title) {
		// The item is looked up by title because the menu differs by row; the top row, for one,
		// has no Move up.
		int item = contextItems(list, row).indexOf(title);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static void answerYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Opens the editor that the list started, picks the first profile, types the name when one is
	 * given and presses the given button (0 = save, 1 = delete for a stored situation); then hands
	 * the editor's result back to the list.
	 */
	private static void finishInEditor(EventsListActivity list, String name, int button) throws Exception {
		// The editor is named by the started intent's component and built from a parceled copy of
		// that intent, so it gets its event as a copy, as on a device.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		Activity editor = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName()), delivered(started.intent)).setup().get();
		// The profile chooser is answered with item 0, the first profile.
		editor.findViewById(ViewIds.profileButton).performClick();
		ManagedDialogs.show(editor);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		if (name != null) {
			((EditText) editor.findViewById(ViewIds.nameEdit)).setText(name);
		}
		// The buttons are in keyRow when it is visible and otherwise in noKeyRow; the index given
		// is taken within that row.
		View buttons = editor.findViewById(ViewIds.keyRow);
		if (buttons.getVisibility() != View.VISIBLE) {
			buttons = editor.findViewById(ViewIds.noKeyRow);
		}
		((ViewGroup) buttons).getChildAt(button).performClick();
		// The button must close the editor; the result it set goes back parceled like the request,
		// or null when it set none.
		assertTrue(editor.isFinishing());
		Intent result = shadowOf(editor).getResultIntent();
		shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), result == null ? null : delivered(result));
		idle();
	}

	// Job 1
	@Test
	public void situationsScreenShowsTheListAndTheLogTabs() {
		// The situations screen class comes from the application's lookup and must be a
		// TabActivity.
		TabActivity tabs = (TabActivity) Robolectric.buildActivity(
				(Class<? extends Activity>) AudioProfilesApplication.getScreenClass(Screen.Situations)).setup().get();

		ShadowTabHost host = shadowOf(tabs.getTabHost());
		View listTab = shadowOf(host.getSpecByTag("Events")).getIndicatorAsView();
		View logTab = shadowOf(host.getSpecByTag("Log")).getIndicatorAsView();
		// The tab titles come back in capitals.
		assertEquals("SITUATIONS", ((TextView) listTab.findViewById(ViewIds.tabTitle)).getText().toString());
		assertEquals("LOG", ((TextView) logTab.findViewById(ViewIds.tabTitle)).getText().toString());
		assertEquals(DrawableIds.logIcon, shadowOf(((ImageView) logTab.findViewById(ViewIds.tabIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(com.gallevio.android.audioprofile.lite.EventsListActivity.class.getName(),
				shadowOf(host.getSpecByTag("Events")).getContentAsIntent().getComponent().getClassName());
		assertEquals(com.gallevio.android.audioprofile.lite.EventLogActivity.class.getName(),
				shadowOf(host.getSpecByTag("Log")).getContentAsIntent().getComponent().getClassName());
		// The list tab is the one showing when the screen opens.
		assertEquals("Events", tabs.getTabHost().getCurrentTabTag());
	}

	// Job 2
	@Test
	public void listShowsSituationsInPriorityOrderWithIconProfileStatusAndTheActiveMarker() throws Exception {
		// Work points at a stored profile, Pocket at an id no profile has, and Work is made the
		// active situation.
		AudioProfile quiet = addProfile("Quiet");
		ScheduleEvent work = named(new ScheduleEvent(), "Work", quiet.getId());
		OrientationEvent pocket = named(new OrientationEvent(), "Pocket", "deleted-profile");
		DefaultEvent fallback = named(new DefaultEvent(), "Default", quiet.getId());
		store(work, pocket, fallback);
		ActiveStateRegistry.setActiveEvent(work);

		EventsListActivity list = openList();

		assertEquals(Arrays.asList("Work", "Pocket", "Default"), shownNames(list));
		ListView rows = list.getListView();
		View workRow = rows.getChildAt(0);
		View pocketRow = rows.getChildAt(1);
		// Work's row shows the schedule icon and its profile's name with a Profile: prefix.
		assertEquals(DrawableIds.scheduleIcon, shadowOf(((ImageView) workRow.findViewById(ViewIds.eventIcon)).getDrawable()).getCreatedFromResId());
		assertEquals("Profile: Quiet", ((TextView) workRow.findViewById(ViewIds.profileText)).getText().toString());
		// Pocket's missing profile shows the no-profile text, and its row shows the status
		// indicator while Work's does not.
		assertEquals(list.getString(StringIds.noProfile), ((TextView) pocketRow.findViewById(ViewIds.profileText)).getText().toString());
		assertEquals(View.INVISIBLE, workRow.findViewById(ViewIds.statusIndicator).getVisibility());
		assertEquals(View.VISIBLE, pocketRow.findViewById(ViewIds.statusIndicator).getVisibility());
		// The active marker is on Work's row and not on Pocket's.
		assertEquals(View.VISIBLE, workRow.findViewById(ViewIds.selectedIndicator).getVisibility());
		assertEquals(View.INVISIBLE, pocketRow.findViewById(ViewIds.selectedIndicator).getVisibility());

		// The service announces another active situation: the marker follows at once.
		list.sendBroadcast(new Intent(IntentActions.situationActivatedAction).putExtra("EVENT_ID", fallback.getId()));
		idle();
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(ViewIds.selectedIndicator).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(ViewIds.selectedIndicator).getVisibility());
	}

	// Job 3
	@Test
	public void addedSituationsGoFirstAndTheDefaultOneStaysLast() throws Exception {
		// No situations at first; the add button opens a chooser of eight types, and item 5 starts
		// the orientation editor with request code 0.
		addProfile("Quiet");
		EventsListActivity list = openList();

		list.findViewById(ViewIds.addEventButton).performClick();
		ManagedDialogs.show(list);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(StringIds.selectEventTitle), shadowOf(chooser).getTitle().toString());
		assertEquals(8, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(5);
		assertEquals(EventOrientationActivity.class.getName(), shadowOf(list).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(0, shadowOf(list).peekNextStartedActivityForResult().requestCode);
		finishInEditor(list, "Pocket", 0);

		assertEquals(Arrays.asList("Pocket"), shownNames(list));
		assertEquals(Arrays.asList("Pocket"), storedNames());
		// Saving the first situation starts AudioProfileService.
		assertEquals(AudioProfileService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The only situation and no default one: the reminder offers to create it.
		assertEquals(list.getString(StringIds.defaultEventReminderMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Yes opens the default editor, which is saved with no name typed.
		answerYes();
		assertEquals(EventDefaultActivity.class.getName(), shadowOf(list).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		finishInEditor(list, null, 0);

		// The menu's add item reaches the same chooser; Desk goes in first, ahead of Pocket, while
		// Default stays last.
		shadowOf(list).clickMenuItem(ViewIds.menuAddEvent);
		ManagedDialogs.show(list);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		finishInEditor(list, "Desk", 0);

		assertEquals(Arrays.asList("Desk", "Pocket", "Default"), shownNames(list));
		assertEquals(Arrays.asList("Desk", "Pocket", "Default"), storedNames());
	}

	@Test
	public void aSecondDefaultSituationIsRefused() throws Exception {
		// A default situation already exists, and item 0 of the chooser is the default type, so
		// picking it is refused and no editor starts.
		store(named(new DefaultEvent(), "Default", null));
		EventsListActivity list = openList();

		list.findViewById(ViewIds.addEventButton).performClick();
		ManagedDialogs.show(list);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		assertEquals(list.getString(StringIds.defaultEventMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(list).getNextStartedActivityForResult());
	}

	// Job 4
	@Test
	public void quickPresetsOpenTheirEditorsWithTheirSettings() throws Exception {
		// Three scanned networks; the network chooser's item 0 below yields HomeNet, the strongest
		// at -45, not Office-5G, which comes first in scan order.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Office-5G", "00:11:22:33:44:54", "", -62, 5180),
				ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "", -45, 2412),
				ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:56", "", -85, 2412)));
		EventsListActivity list = openList();
		// Each preset button, in this order, must start the editor class at the same index.
		int[] buttons = { ViewIds.workdayEventButton, ViewIds.nightEventButton, ViewIds.faceDownEventButton,
				ViewIds.incomingCallEventButton, ViewIds.wifiEventButton };
		Class[] editors = { EventScheduleActivity.class, EventScheduleActivity.class, EventOrientationActivity.class,
				EventIncomingCallActivity.class, EventWiFiActivity.class };
		List<SparkEvent> presets = new ArrayList<SparkEvent>();

		for (int i = 0; i < buttons.length; i++) {
			// The help dialog is reopened for each preset, and pressing a preset must close it.
			list.findViewById(ViewIds.helpButton).performClick();
			ManagedDialogs.show(list);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(buttons[i]).performClick();
			// The Wi-Fi preset first asks for a network; item 0 is taken.
			if (buttons[i] == ViewIds.wifiEventButton) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			}
			assertFalse(dialog.isShowing());
			org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
			assertEquals(0, started.requestCode);
			assertEquals(editors[i].getName(), started.intent.getComponent().getClassName());
			// The preset event travels to its editor as the EVENT serializable extra.
			presets.add((SparkEvent) started.intent.getSerializableExtra("EVENT"));
		}

		ScheduleEvent workday = (ScheduleEvent) presets.get(0);
		assertEquals("Workday", workday.getName());
		assertEquals(Arrays.asList(2, 3, 4, 5, 6), workday.getWeekdays());
		assertEquals(8, workday.getSchedule().getStart().getHours());
		assertEquals(16, workday.getSchedule().getEnd().getHours());
		ScheduleEvent night = (ScheduleEvent) presets.get(1);
		assertEquals(7, night.getWeekdays().size());
		assertEquals(23, night.getSchedule().getStart().getHours());
		assertEquals(OrientationEvent.Type.FaceDown, ((OrientationEvent) presets.get(2)).getType());
		assertEquals("Important calls", presets.get(3).getName());
		assertTrue(presets.get(3) instanceof IncomingCallEvent);
		assertEquals("Home Wi-Fi", presets.get(4).getName());
		assertEquals(Arrays.asList("HomeNet"), ((WifiEvent) presets.get(4)).getNetworks());
	}

	// Job 5: tap and the editor's buttons
	@Test
	public void tappingARowEditsThatSituationAndTheEditorsDeleteAsksFirst() throws Exception {
		// Tapping a row starts its editor with request code 1, where adding used 0.
		AudioProfile quiet = addProfile("Quiet");
		OrientationEvent pocket = named(new OrientationEvent(), "Pocket", quiet.getId());
		store(pocket, named(new DefaultEvent(), "Default", quiet.getId()));
		EventsListActivity list = openList();

		shadowOf(list.getListView()).performItemClick(0);
		assertEquals(1, shadowOf(list).peekNextStartedActivityForResult().requestCode);
		finishInEditor(list, "Desk", 0);

		assertEquals(Arrays.asList("Desk", "Default"), shownNames(list));
		assertEquals(Arrays.asList("Desk", "Default"), storedNames());
		// The edited situation keeps its id and its place: Pocket, renamed Desk, stays first.
		assertEquals(pocket.getId(), ((SparkEvent) EventStore.getInstance().getEvents().get(0)).getId());

		shadowOf(list.getListView()).performItemClick(0);
		// Button 1 is delete; the editor closes, and the list asks before removing.
		finishInEditor(list, null, 1);
		assertEquals("Delete the situation Desk?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answerYes();

		assertEquals(Arrays.asList("Default"), shownNames(list));
		assertEquals(Arrays.asList("Default"), storedNames());
	}

	// Job 5: the context menu
	@Test
	public void contextMenuMovesAndDeletesButKeepsTheDefaultSituationLast() throws Exception {
		// With A, B and Default stored, the menu items depend on the row's place.
		store(named(new OrientationEvent(), "A", null), named(new OrientationEvent(), "B", null),
				named(new DefaultEvent(), "Default", null));
		EventsListActivity list = openList();

		// The top row has no Move up, and the default row offers only Delete.
		assertEquals(Arrays.asList("Delete", "Move down"), contextItems(list, 0));
		assertEquals(Arrays.asList("Delete"), contextItems(list, 2));

		// B sits just above Default, so moving it down is refused with a toast and nothing
		// changes.
		clickContextItem(list, 1, "Move down");
		assertEquals(list.getString(StringIds.cannotMoveBelowDefault), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("A", "B", "Default"), shownNames(list));

		// Moving B up swaps it with A, and the new order is saved.
		clickContextItem(list, 1, "Move up");
		assertEquals(Arrays.asList("B", "A", "Default"), shownNames(list));
		assertEquals(Arrays.asList("B", "A", "Default"), storedNames());

		// Delete asks first; Yes removes B from the screen and from the file.
		clickContextItem(list, 0, "Delete");
		answerYes();
		assertEquals(Arrays.asList("A", "Default"), shownNames(list));
		assertEquals(Arrays.asList("A", "Default"), storedNames());
	}

	// Job 5: drag and drop
	@Test
	public void draggingReordersRefusesTheDefaultSituationAndDraggingOutDeletes() throws Exception {
		store(named(new OrientationEvent(), "A", null), named(new OrientationEvent(), "B", null),
				named(new DefaultEvent(), "Default", null));
		EventsListActivity list = openList();
		// Drag distances are in row heights, read from the first laid-out row.
		int rowHeight = list.getListView().getChildAt(0).getHeight();

		// Dropping A one row lower swaps it with B.
		pressAndDrag(list, 0, rowHeight);
		assertEquals(Arrays.asList("B", "A", "Default"), shownNames(list));
		assertEquals(Arrays.asList("B", "A", "Default"), storedNames());

		// A, now row 1, dropped onto Default's place is refused with a toast, and the file keeps
		// its order.
		pressAndDrag(list, 1, rowHeight);
		assertEquals(list.getString(StringIds.defaultEventMoveError), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("B", "A", "Default"), storedNames());

		// Dragging the top row two rows up takes B out above the list, and the list asks to delete
		// it.
		pressAndDrag(list, 0, -2 * rowHeight);
		assertEquals("Delete the situation B?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answerYes();
		assertEquals(Arrays.asList("A", "Default"), shownNames(list));
		assertEquals(Arrays.asList("A", "Default"), storedNames());
	}

	// Job 7
	@Test
	public void suspendingPostsTheNoticeStopsTheServiceAndResumingUndoesIt() throws Exception {
		// A default situation is stored, and the list is opened before suspending.
		store(named(new DefaultEvent(), "Default", null));
		EventsListActivity list = openList();
		NotificationManager notifications = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		// Suspending posts notification 11, sets the suspended flag, stops AudioProfileService,
		// shows the overlay and offers no options menu.
		shadowOf(list).clickMenuItem(ViewIds.menuSuspendSituations);

		assertNotNull(shadowOf(notifications).getNotification(11));
		assertTrue(AppPreferences.isSituationsSuspended());
		assertEquals(AudioProfileService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		View overlay = list.findViewById(ViewIds.promoView);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertFalse(list.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(list)));
		// Clearing the started services makes the later check see only a start caused by resuming.
		app.clearStartedServices();

		// The overlay's button resumes: the notice is removed, the flag cleared, the service
		// started and the overlay hidden.
		overlay.findViewById(ViewIds.promoButton).performClick();

		assertNull(shadowOf(notifications).getNotification(11));
		assertFalse(AppPreferences.isSituationsSuspended());
		assertEquals(AudioProfileService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void reopeningTheListWhileSuspendedShowsTheOverlay() throws Exception {
		// The suspended flag alone, set before the list opens, is enough for the overlay to show.
		AppPreferences.setSituationsSuspended(true);

		EventsListActivity list = openList();

		assertEquals(View.VISIBLE, list.findViewById(ViewIds.promoView).getVisibility());
	}

	// Rules of the store the list rests on
	@Test
	public void storeClampsMovesAtTheEndsAndNeverMovesTheDefaultSituation() throws Exception {
		// B, A and Default are stored; the moves here go straight to EventStore, without the
		// list's rules.
		EventStore events = EventStore.getInstance();
		OrientationEvent b = named(new OrientationEvent(), "B", null);
		store(b, named(new OrientationEvent(), "A", null), named(new DefaultEvent(), "Default", null));

		// Moving B from index 0 by 5 stops at the last index, 2, after Default: A, Default, B.
		events.moveEvent(b, 5);
		assertEquals(Arrays.asList("A", "Default", "B"), namesOf(events.getEvents()));
		// Moving B by -9 stops at index 0; moving Default by -2 then leaves it where it is, so the
		// order is B, A, Default.
		events.moveEvent(b, -9);
		events.moveEvent((SparkEvent) events.getEvents().get(2), -2);
		assertEquals(Arrays.asList("B", "A", "Default"), namesOf(events.getEvents()));
	}

	@Test
	public void loadRefillsTheSameListAndKeepsItWhenTheFileCannotBeRead() throws Exception {
		// The store hands out one list object, which load fills again from the file.
		store(named(new OrientationEvent(), "A", null), named(new DefaultEvent(), "Default", null));
		List shown = EventStore.getInstance().getEvents();
		// A is removed only in memory; load brings it back from events.db into the same list.
		EventStore.getInstance().removeEvent((SparkEvent) shown.get(0));

		EventStore.getInstance().load();
		assertSame(shown, EventStore.getInstance().getEvents());
		assertEquals(Arrays.asList("A", "Default"), namesOf(shown));

		// With the file gone, load may throw IOException; either way the list keeps A and Default.
		RuntimeEnvironment.getApplication().deleteFile("events.db");
		try {
			EventStore.getInstance().load();
		} catch (java.io.IOException expected) {
		}
		assertEquals(Arrays.asList("A", "Default"), namesOf(EventStore.getInstance().getEvents()));
	}

	private static List<String> namesOf(List events) {
		List<String> names = new ArrayList<String>();
		for (Object event : events) {
			names.add(((SparkEvent) event).getName());
		}
		return names;
	}

	/** The intent as another activity gets it on a device: written to a parcel and read back. */
	public static Intent delivered(Intent intent) {
		// Writing the intent to a parcel and reading it back gives a new Intent with new extras,
		// so serializable events arrive as copies.
		android.os.Parcel parcel = android.os.Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Reading must start from the beginning of what was written.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The copy holds its own data, so the parcel can be recycled.
		parcel.recycle();
		return copy;
	}
}
