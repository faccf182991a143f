/*
 * Robolectric tests that drive each situation editor as a user would. Each test opens an editor
 * with a new situation in the "EVENT" extra, picks a profile and types a name, then fills the
 * editor's own fields through its dialogs, spinners, pickers or result intents. It then presses
 * Save and reads the situation back from the result intent. Profiles are added to the ProfileStore
 * before an editor opens, and the chooser lists them in the order they were added. Every helper
 * that interacts ends by idling the main looper, so posted work settles before the next assertion.
 * A null from save means the editor refused the input and showed the matching error view.
 */
package com.gallevio.android.audioprofile.events.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ManagedDialogs;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.SituationListTest;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.BaseSparkEvent;
import com.gallevio.android.audioprofile.events.CalendarEvent;
import com.gallevio.android.audioprofile.events.CalendarProviderFixture;
import com.gallevio.android.audioprofile.events.ContactsProviderFixture;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.HeadsetEvent;
import com.gallevio.android.audioprofile.events.IncomingCallEvent;
import com.gallevio.android.audioprofile.events.LocationEvent;
import com.gallevio.android.audioprofile.events.OrientationEvent;
import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.spark.ui.SparkTimePicker;

public class SituationEditorsTest extends AppTestCase {

	/**
	 * Runs everything queued on the main looper, so posted UI updates, dialog dismissals and
	 * delivered broadcasts take effect before the caller asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Marks each feature as present in the shadow package manager; without this an editor that
	 * checks for hardware takes its unsupported path, as the sensorless orientation test shows.
	 */
	private static void deviceHas(String... features) {
		for (String feature : features) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
		}
	}

	/** Opens the editor of a new situation as the situation list does. */
	private static <T extends EventActivity> T open(Class<T> editor, BaseSparkEvent event) {
		// The situation goes in under "EVENT", the same key save reads the edited one back from.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("EVENT", event);
		// The intent passes through SituationListTest.delivered before the activity is built, as
		// every result intent in this class does; setup() takes the activity through create, start
		// and resume.
		T activity = Robolectric.buildActivity(editor, SituationListTest.delivered(intent)).setup().get();
		idle();
		return activity;
	}

	/** Picks the profile at the given row of the profile chooser. */
	private static void chooseProfile(EventActivity editor, int row) {
		editor.findViewById(ViewIds.profileButton).performClick();
		// ManagedDialogs.show comes after the click and before the latest alert dialog is read,
		// the same order used for the other dialogs opened from editor buttons.
		ManagedDialogs.show(editor);
		// Rows are zero-based and follow the order the profiles were added, so with Normal then
		// Quiet, row 1 is Quiet.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		idle();
	}

	private static void typeName(EventActivity editor, String name) {
		((EditText) editor.findViewById(ViewIds.nameEdit)).setText(name);
	}

	/** Presses Save; returns the saved situation, or null when the editor's checks refused it. */
	private static BaseSparkEvent save(EventActivity editor) {
		// Save is the first child of whichever button row is visible: keyRow normally, noKeyRow
		// only when keyRow is not visible.
		View buttons = editor.findViewById(ViewIds.keyRow);
		if (buttons.getVisibility() != View.VISIBLE) {
			buttons = editor.findViewById(ViewIds.noKeyRow);
		}
		((ViewGroup) buttons).getChildAt(0).performClick();
		// A refused save leaves the activity running, so only a finishing activity counts as
		// saved.
		if (!editor.isFinishing()) {
			return null;
		}
		// A finished editor must also have set RESULT_OK; otherwise the test fails here instead of
		// returning a situation.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		return (BaseSparkEvent) SituationListTest.delivered(shadowOf(editor).getResultIntent()).getSerializableExtra("EVENT");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Clicks the rows with the given texts in the latest selection dialog and presses OK. */
	private static void tick(String... rows) {
		// Rows are matched by exact text across every adapter position; a text with no row is
		// skipped without error, and a text on two rows clicks both.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (String row : rows) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row view is built afresh by the adapter's getView and its itemText clicked,
				// so the click reaches the adapter's own handler.
				TextView item = (TextView) list.getAdapter().getView(i, null, list).findViewById(ViewIds.itemText);
				if (item.getText().toString().equals(row)) {
					item.performClick();
				}
			}
		}
		// The positive button commits the ticked rows; idling then lets the dialog close and the
		// editor refresh its summary text.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static AudioProfile profile(String name) throws Exception {
		// The store is saved right after the add, so an editor opened later finds the profile.
		AudioProfile profile = new AudioProfile(name, null, 2);
		ProfileStore.getInstance().addProfile(profile);
		ProfileStore.getInstance().save();
		return profile;
	}

	// The name and the profile, shared by every editor (the default situation has nothing else).
	@Test
	public void theChosenProfilesIdAndTheTypedNameAreSavedAndBothAreRequired() throws Exception {
		// Normal takes chooser row 0 and Quiet row 1.
		profile("Normal");
		AudioProfile quiet = profile("Quiet");
		EventDefaultActivity editor = open(EventDefaultActivity.class, new DefaultEvent());
		// The default editor shows its buttons in keyRow, so save uses that row here.
		assertEquals(View.GONE, visibility(editor, ViewIds.noKeyRow));
		assertEquals(editor.getString(StringIds.noneText), text(editor, ViewIds.profileText));

		// A name of only spaces counts as missing; both the name and the profile errors show from
		// a single refused save.
		typeName(editor, "  ");
		assertNull(save(editor));
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.nameError));
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.profileError));

		chooseProfile(editor, 1);
		assertEquals("Quiet", text(editor, ViewIds.profileText));
		// The surrounding spaces are trimmed on save, so " Home " is stored as "Home".
		typeName(editor, " Home ");
		BaseSparkEvent saved = save(editor);

		// The situation keeps the profile's id, not its name.
		assertEquals(quiet.getId(), saved.getProfileId());
		assertEquals("Home", saved.getName());
	}

	@Test
	public void scheduleEditorTakesTheWeekdaysAndTheTimeRange() throws Exception {
		profile("Quiet");
		EventScheduleActivity editor = open(EventScheduleActivity.class, new ScheduleEvent());
		chooseProfile(editor, 0);
		typeName(editor, "Night");
		// A name and profile alone are not enough; without weekdays and times the schedule error
		// shows.
		assertNull(save(editor));
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.scheduleError));

		editor.findViewById(ViewIds.addButton).performClick();
		ManagedDialogs.show(editor);
		// Ticking Monday and Wednesday gives the short summary "MON, WED".
		tick("Monday", "Wednesday");
		assertEquals("MON, WED", text(editor, ViewIds.weekdaysText));

		editor.findViewById(ViewIds.scheduleButton).performClick();
		ManagedDialogs.show(editor);
		AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
		// The neutral button leaves the dialog open and switches its ViewSwitcher to the second
		// child.
		times.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(times.isShowing());
		assertEquals(1, ((ViewSwitcher) times.findViewById(ViewIds.viewSwitcher)).getDisplayedChild());
		((SparkTimePicker) times.findViewById(ViewIds.startTimePicker)).setTime(new Date(0, 0, 1, 22, 30));
		((SparkTimePicker) times.findViewById(ViewIds.endTimePicker)).setTime(new Date(0, 0, 1, 6, 0));
		// The end, 6:00, is earlier than the start, 22:30, so the summary reads "10:30 PM - 6:00
		// AM" and the dates line carries the next-day mark.
		times.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(times.isShowing());
		assertEquals("10:30 PM - 6:00 AM", text(editor, ViewIds.timeText));
		assertTrue(text(editor, ViewIds.datesText).contains("(" + editor.getString(StringIds.nextDayText) + ")"));

		ScheduleEvent saved = (ScheduleEvent) save(editor);
		// Monday and Wednesday are saved as 2 and 4; both sides become sets, so the stored order
		// does not matter.
		assertEquals(new HashSet<Integer>(Arrays.asList(2, 4)), new HashSet<Object>(saved.getWeekdays()));
		assertEquals(22, saved.getSchedule().getStart().getHours());
		assertEquals(30, saved.getSchedule().getStart().getMinutes());
		assertEquals(6, saved.getSchedule().getEnd().getHours());
	}

	@Test
	public void calendarEditorChoosesCalendarsAndShowsTheirMatchingEntries() throws Exception {
		// Without a calendar provider the chooser still offers the situation's own calendars.
		CalendarEvent chosen = new CalendarEvent();
		// The situation already names one calendar, "Work", with id "1".
		chosen.setCalendars(Arrays.asList(new CalendarEvent.CalendarProvider("Work", "1")));
		open(EventCalendarActivity.class, chosen).findViewById(ViewIds.pickCalendarButton).performClick();
		// With no calendar provider registered yet, the chooser lists only that one calendar.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());

		// The provider fixture is registered under the "com.android.calendar" authority; both
		// calendars get an entry starting in an hour (3600000 ms) and lasting 15 minutes (900000
		// ms).
		CalendarProviderFixture calendar = Robolectric.setupContentProvider(CalendarProviderFixture.class, "com.android.calendar");
		calendar.addCalendar(1, "Work");
		calendar.addCalendar(2, "Home");
		long inAnHour = System.currentTimeMillis() + 3600000L;
		calendar.addInstance(1, "Standup", inAnHour, inAnHour + 900000L);
		calendar.addInstance(2, "Dentist", inAnHour, inAnHour + 900000L);
		profile("Quiet");
		EventCalendarActivity editor = open(EventCalendarActivity.class, new CalendarEvent());
		chooseProfile(editor, 0);
		typeName(editor, "Meetings");
		assertNull(save(editor));
		// Without a chosen calendar the save is refused and the calendar error shows.
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.calendarError));

		editor.findViewById(ViewIds.pickCalendarButton).performClick();
		// With the provider present the chooser lists its two calendars and nothing from the
		// situation.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		tick("Work");
		assertEquals("Work", text(editor, ViewIds.calendarsText));
		// Only entries of the chosen calendars are listed: Standup from Work appears after " : ",
		// Dentist from the unchosen Home does not.
		assertTrue(text(editor, ViewIds.instancesText).contains(" : Standup"));
		assertFalse(text(editor, ViewIds.instancesText).contains("Dentist"));

		((EditText) editor.findViewById(ViewIds.searchEdit)).setText("review");
		// The search text "review" matches neither title, so the entry list empties, and the text
		// is saved as the filter.
		assertEquals("", text(editor, ViewIds.instancesText));

		CalendarEvent saved = (CalendarEvent) save(editor);
		assertEquals("review", saved.getFilter());
		assertEquals(1, saved.getCalendars().size());
		// The chosen calendar is stored by its id "1".
		assertEquals("1", ((CalendarEvent.CalendarProvider) saved.getCalendars().get(0)).calendarId);
	}

	@Test
	public void wifiEditorOffersTheScannedNetworks() throws Exception {
		// The editor needs both the wifi feature and wifi switched on.
		deviceHas(PackageManager.FEATURE_WIFI);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		profile("Quiet");
		EventWiFiActivity editor = open(EventWiFiActivity.class, new WifiEvent());
		chooseProfile(editor, 0);
		typeName(editor, "Office");
		assertNull(save(editor));
		// With no networks chosen the warning shows and the save is refused.
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.wifiNetworksWarning));

		// The scan's results come with its broadcast; the receiver then offers them.
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Office", "00:00:00:00:00:01", "", -50, 2412),
				ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "", -80, 2412)));
		// The click starts a scan; idling delivers its broadcast, after which the progress dialog
		// is closed and the network list is offered.
		editor.findViewById(ViewIds.wifiNetworksButton).performClick();
		idle();
		ManagedDialogs.show(editor);
		assertFalse(editor.scanProgressDialog.isShowing());
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		tick("Office");
		assertEquals("Office", text(editor, ViewIds.wifiNetworksText));

		// A new scan offers what it found, after the networks already chosen.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Lab", "00:00:00:00:00:03", "", -60, 2412)));
		editor.findViewById(ViewIds.wifiNetworksButton).performClick();
		idle();
		ManagedDialogs.show(editor);
		tick("Lab");
		// Office stays first and Lab follows it.
		assertEquals("Office, Lab", text(editor, ViewIds.wifiNetworksText));
		// Networks are saved by name in the order chosen.
		assertEquals(Arrays.asList("Office", "Lab"), ((WifiEvent) save(editor)).getNetworks());
	}

	@Test
	public void locationEditorTakesThePlaceAndRadiusFromTheMap() throws Exception {
		deviceHas(PackageManager.FEATURE_LOCATION_GPS);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both the GPS and network providers are enabled before the editor opens.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		profile("Quiet");
		EventLocationActivity editor = open(EventLocationActivity.class, new LocationEvent());
		chooseProfile(editor, 0);
		typeName(editor, "Gym");
		assertNull(save(editor));
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.locationError));

		editor.findViewById(ViewIds.locationButton).performClick();
		// The location button starts LocationDialog for a result with request code 2; the test
		// builds that activity itself from the started intent.
		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		ActivityController<LocationDialog> mapScreen = Robolectric.buildActivity(LocationDialog.class, SituationListTest.delivered(started.intent)).setup();
		LocationDialog map = mapScreen.get();
		// Waiting for the first fix, the map follows the device only while it is shown.
		mapScreen.pause();
		// While paused, the map's location overlay is not registered for updates; after resume it
		// follows the device again.
		assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(map.myLocationOverlay));
		mapScreen.resume();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(47.5);
		fix.setLongitude(8.25);
		// The simulated fix at 47.5, 8.25 becomes the chosen place.
		shadowOf(locations).simulateLocation(fix);
		idle();
		((SeekBar) map.findViewById(ViewIds.rangeSeekBar)).setProgress(3);
		// Seek bar progress 3 shows "0.62 mi" on the map and is saved below as range 999.
		assertEquals("0.62 mi", text(map, ViewIds.rangeText));
		map.findViewById(ViewIds.saveButton).performClick();
		// The map's result code and intent are handed to the editor by hand, together with the
		// original request intent.
		shadowOf(editor).receiveResult(started.intent, shadowOf(map).getResultCode(), SituationListTest.delivered(shadowOf(map).getResultIntent()));

		// The editor's summary rounds the same range to one decimal and prints the coordinates
		// with six.
		assertEquals("0.6 miles around 47.500000, 8.250000", text(editor, ViewIds.locationText));
		LocationEvent saved = (LocationEvent) save(editor);
		assertEquals(47.5, saved.getLatitude(), 1E-6);
		assertEquals(8.25, saved.getLongitude(), 1E-6);
		assertEquals(999, saved.getRange());
	}

	@Test
	public void orientationEditorSavesTheChosenSide() throws Exception {
		// Both the accelerometer and the compass must be present, or the editor shows the warning
		// tested next.
		deviceHas(PackageManager.FEATURE_SENSOR_ACCELEROMETER, PackageManager.FEATURE_SENSOR_COMPASS);
		profile("Quiet");
		OrientationEvent event = new OrientationEvent();
		event.setType(OrientationEvent.Type.FaceDown);
		EventOrientationActivity editor = open(EventOrientationActivity.class, event);
		Spinner sides = (Spinner) editor.findViewById(ViewIds.orientationSpinner);
		// A FaceDown situation opens on the first spinner entry; selecting position 1 later saves
		// FaceUp.
		assertEquals(editor.getString(StringIds.firstOrientation), sides.getSelectedItem());

		sides.setSelection(1);
		idle();
		chooseProfile(editor, 0);
		typeName(editor, "Desk");

		assertEquals(OrientationEvent.Type.FaceUp, ((OrientationEvent) save(editor)).getType());
	}

	@Test
	public void orientationEditorWarnsAndClosesOnADeviceWithoutTheSensors() {
		// No sensor features are declared here, so the editor shows the unsupported warning as
		// soon as it opens.
		EventOrientationActivity editor = open(EventOrientationActivity.class, new OrientationEvent());

		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(StringIds.unsupportedMessage), shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the warning closes the editor.
		assertTrue(editor.isFinishing());
	}

	@Test
	public void headsetEditorChoosesBondedBluetoothDevicesOrAWiredHeadset() throws Exception {
		// One bonded device named "Car kit"; the chooser lists it by that name.
		BluetoothDevice carKit = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(carKit).setName("Car kit");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(carKit)));
		profile("Quiet");
		EventHeadsetActivity editor = open(EventHeadsetActivity.class, new HeadsetEvent());
		// The headset editor shows an info message when it opens.
		assertEquals(editor.getString(StringIds.infoMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		chooseProfile(editor, 0);
		typeName(editor, "Car");
		// The device row is visible for the default headset type, and the save stays refused until
		// a device is ticked.
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.deviceRow));
		assertNull(save(editor));
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.headsetError));

		editor.findViewById(ViewIds.deviceRow).performClick();
		// The device row opens the list of bonded devices directly, without a ManagedDialogs.show
		// call.
		tick("Car kit");
		assertEquals("Car kit", text(editor, ViewIds.headsetText));
		HeadsetEvent bluetooth = (HeadsetEvent) save(editor);
		assertEquals(HeadsetEvent.HeadsetType.Bluetooth, bluetooth.getType());
		// The Bluetooth type is saved with the devices' names.
		assertEquals(Arrays.asList("Car kit"), bluetooth.getBluetoothDevices());

		EventHeadsetActivity wiredEditor = open(EventHeadsetActivity.class, new HeadsetEvent());
		((Spinner) wiredEditor.findViewById(ViewIds.headsetSpinner)).setSelection(1);
		idle();
		// Choosing the second spinner entry hides the device row, and the save then succeeds
		// without any device.
		assertEquals(View.INVISIBLE, visibility(wiredEditor, ViewIds.deviceRow));
		chooseProfile(wiredEditor, 0);
		typeName(wiredEditor, "Music");
		assertEquals(HeadsetEvent.HeadsetType.Wired, ((HeadsetEvent) save(wiredEditor)).getType());
	}

	@Test
	public void incomingCallEditorAddsPickedContactsAndDropsUntickedOnes() throws Exception {
		// The contacts provider fixture is registered under "com.android.contacts"; the picked
		// intent carries the uri of contact 7 with lookup key "anna-key".
		ContactsProviderFixture contacts = Robolectric.setupContentProvider(ContactsProviderFixture.class, "com.android.contacts");
		Intent picked = new Intent().setData(contacts.addContact(7, "anna-key", "Anna", "5550107"));
		profile("Quiet");
		EventIncomingCallActivity editor = open(EventIncomingCallActivity.class, new IncomingCallEvent());
		chooseProfile(editor, 0);
		typeName(editor, "Family");
		assertNull(save(editor));
		assertEquals(View.VISIBLE, visibility(editor, ViewIds.contactError));

		editor.findViewById(ViewIds.addContactButton).performClick();
		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		// Adding a contact starts an ACTION_PICK with request code 1; the test returns the picked
		// intent as its result.
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(1, started.requestCode);
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, picked);
		assertEquals("Anna", text(editor, ViewIds.contactsText));
		IncomingCallEvent saved = (IncomingCallEvent) save(editor);
		// The contact is stored by its lookup key, not by its name.
		assertEquals(Arrays.asList("anna-key"), saved.getContacts());

		// With the saved situation reopened, the add button shows a dialog listing the chosen
		// contacts; unticking Anna leaves none, so the save is refused.
		EventIncomingCallActivity again = open(EventIncomingCallActivity.class, saved);
		again.findViewById(ViewIds.addContactButton).performClick();
		ManagedDialogs.show(again);
		tick("Anna");
		assertEquals(again.getString(StringIds.noneText), text(again, ViewIds.contactsText));
		assertNull(save(again));
	}
}
