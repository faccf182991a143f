/*
 * Drives each situation type of the profile service through the input Android would deliver (an
 * alarm firing, a calendar instance, a Wi-Fi scan, a location fix, sensor values, a Bluetooth link
 * broadcast or a ringing call) and checks which situation is then active and which ringer mode
 * follows. Each test runs with the Usual situation as well, so "DEFAULT_EVENT" is reported until
 * the trigger's input arrives and again once it is gone. Input is set on Robolectric shadows or
 * sent as broadcasts. The main looper is idled, or the recorded alarm is fired, before anything is
 * asserted.
 */
package com.gallevio.android.audioprofile.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.events.CalendarEvent;
import com.gallevio.android.audioprofile.events.CalendarProviderFixture;
import com.gallevio.android.audioprofile.events.ContactsProviderFixture;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.HeadsetEvent;
import com.gallevio.android.audioprofile.events.IncomingCallEvent;
import com.gallevio.android.audioprofile.events.LocationEvent;
import com.gallevio.android.audioprofile.events.OrientationEvent;
import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.spark.DateRange;

/**
 * Each situation type switches profiles from its own input, as the device delivers it. The
 * default situation (normal profile) stands below each of them.
 */
public class SituationTriggersTest extends SituationTestCase {

	/**
	 * The fallback every test adds: named Usual and bound to the normal profile, it is what
	 * reports as "DEFAULT_EVENT" while no other situation holds.
	 */
	private static DefaultEvent usual() {
		return situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL");
	}

	/**
	 * A bare scan result carrying only the SSID, the one field these tests give the Wi-Fi
	 * situation to match.
	 */
	private static ScanResult network(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		return result;
	}

	@Test
	public void scheduleAlarmsAtTheWindowStartAndEnd() throws Exception {
		startService(usual());
		// The clock is set to 07:59:57, three seconds before the window opens, so the real wait
		// before the start alarm fires stays short.
		setClock(7, 59, 57);
		ScheduleEvent work = situation(new ScheduleEvent(), "Work", "PROFILE_SILENT");
		// Only today's weekday is enabled, so the window applies whichever day the test runs on.
		work.setWeekdays(Arrays.asList(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
		work.setSchedule(new DateRange(today(0, 8, 0).getTime(), today(0, 16, 0).getTime()));
		addSituation(work);
		// A window that has not begun leaves the default active and only sets an alarm.
		assertEquals("DEFAULT_EVENT", activeSituation());
		ScheduledAlarm start = alarm(IntentActions.scheduleTimerAction);
		// Compared in whole seconds so milliseconds don't matter: the alarm must land one second
		// past 08:00:00, at 08:00:01.
		assertEquals(today(0, 8, 0).getTimeInMillis() / 1000 + 1, start.triggerAtTime / 1000);

		// Sleeps the real time left until the trigger, clamped at zero, so the clock is already
		// inside the window when the alarm is fired.
		Thread.sleep(Math.max(0, start.triggerAtTime - System.currentTimeMillis()));
		fire(start);

		assertEquals(work.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringerMode());
		// Inside the window, the next schedule alarm is the end, again one second past, at
		// 16:00:01.
		assertEquals(today(0, 16, 0).getTimeInMillis() / 1000 + 1, alarm(IntentActions.scheduleTimerAction).triggerAtTime / 1000);
	}

	@Test
	public void scheduleSituationsStartedTogetherEachKeepTheirOwnAlarm() throws Exception {
		setClock(7, 0, 0);
		SparkEvent[] schedules = new SparkEvent[7];
		// Six one-hour windows, 08–09 up to 13–14, on all seven weekdays; all are handed to the
		// service together with the default in slot 6.
		for (int i = 0; i < 6; i++) {
			ScheduleEvent schedule = situation(new ScheduleEvent(), "Work " + i, "PROFILE_SILENT");
			schedule.setWeekdays(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
			schedule.setSchedule(new DateRange(today(0, 8 + i, 0).getTime(), today(0, 9 + i, 0).getTime()));
			schedules[i] = schedule;
		}
		schedules[6] = usual();
		startService(schedules);

		int pending = 0;
		// Counts only the alarms whose PendingIntent carries the schedule timer action; six means
		// no window's alarm replaced another's.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (IntentActions.scheduleTimerAction.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				pending++;
			}
		}
		assertEquals(6, pending);
	}

	@Test
	public void calendarAlarmsAtTheStartOfAMatchingEventInAChosenCalendar() throws Exception {
		// The fixture is registered under the com.android.calendar authority, where the calendar
		// situation's queries go.
		CalendarProviderFixture calendar = Robolectric.setupContentProvider(CalendarProviderFixture.class, "com.android.calendar");
		startService(usual());
		long now = System.currentTimeMillis();
		long begin = now + 3000;
		// Of three instances, only "Team meeting" lies in a chosen calendar with "meeting" in its
		// title. The first is already running but lies in calendar 9, which isn't chosen; Lunch is
		// running in calendar 2 but doesn't match the filter.
		calendar.addInstance(9, "Meeting in another calendar", now - 60000, now + 3600000);
		calendar.addInstance(2, "Lunch", now - 60000, now + 3600000);
		calendar.addInstance(2, "Team meeting", begin, begin + 3600000);
		CalendarEvent meetings = situation(new CalendarEvent(), "Meetings", "PROFILE_VIBRATE");
		// Calendar id "2" chooses the calendar holding Lunch and Team meeting.
		meetings.setCalendars(Arrays.asList(new CalendarEvent.CalendarProvider("Work", "2")));
		meetings.setFilter("meeting");
		addSituation(meetings);
		assertEquals("DEFAULT_EVENT", activeSituation());
		ScheduledAlarm start = alarm(IntentActions.calendarTimerAction);
		// The start alarm is exact to the millisecond at the matching instance's begin, 3 s after
		// now.
		assertEquals(begin, start.triggerAtTime);

		Thread.sleep(Math.max(0, begin - System.currentTimeMillis()));
		fire(start);

		assertEquals(meetings.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());
		// During the meeting, the next calendar alarm is its end, 3 600 000 ms (one hour) after
		// begin.
		assertEquals(begin + 3600000, alarm(IntentActions.calendarTimerAction).triggerAtTime);
	}

	@Test
	public void wifiSituationTurnsActiveWhenAScanFindsItsNetwork() throws Exception {
		WifiEvent work = situation(new WifiEvent(), "At work", "PROFILE_VIBRATE");
		work.setNetworks(Arrays.asList("Office"));
		startService(work, usual());
		assertEquals("DEFAULT_EVENT", activeSituation());

		// A network that isn't listed sits beside Office; one listed network among the results is
		// enough.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(network("Guest"), network("Office")));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();

		assertEquals(work.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());
	}

	/** A fix 61 s after the last one, at the given latitude, 60 m accurate. */
	private static Location moveTo(LocationManager locations, Location last, double latitude) {
		// The copy constructor keeps provider, longitude and time from the last fix, so only
		// latitude, accuracy and elapsed time change.
		Location fix = new Location(last);
		fix.setLatitude(latitude);
		fix.setAccuracy(60);
		// Elapsed realtime moves on by 61 000 000 000 ns, which is 61 s.
		fix.setElapsedRealtimeNanos(last.getElapsedRealtimeNanos() + 61000000000L);
		shadowOf(locations).simulateLocation(fix);
		idle();
		return fix;
	}

	@Test
	public void locationSituationTurnsActiveOnAFixWithinItsRange() throws Exception {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enables the network provider, which every fix in this test comes from.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		LocationEvent home = situation(new LocationEvent(), "Home", "PROFILE_SILENT");
		// Centre 48.2082, 16.3738 with a 500 m radius.
		home.setLocation(48.2082, 16.3738, 500);
		startService(home, usual());
		assertEquals("DEFAULT_EVENT", activeSituation());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		// 0.0018° north on the same longitude is about 200 m (about 111 km per degree of
		// latitude), well inside 500 m.
		fix.setLatitude(48.2100);
		fix.setLongitude(16.3738);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		idle();

		assertEquals(home.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringerMode());

		// Away, then back to about 545 m: outside the range, but within it counting the fix's 60 m accuracy.
		fix = moveTo(locations, fix, 48.2300);
		// 48.2300 is 0.0218° north, about 2.4 km out, so the default takes over again.
		assertEquals("DEFAULT_EVENT", activeSituation());
		// 0.0049° × about 111 km gives the 545 m; less 60 m of accuracy, 485 m lies inside the 500
		// m radius.
		moveTo(locations, fix, 48.2131);
		assertEquals(home.getId(), activeSituation());
	}

	@Test
	public void orientationSituationTurnsActiveWhenThePhoneLiesFaceDown() throws Exception {
		// The sensors are installed first, so they are present when the service starts with the
		// face-down situation.
		addOrientationSensors();
		OrientationEvent faceDown = situation(new OrientationEvent(), "Face down", "PROFILE_SILENT");
		startService(faceDown, usual());
		assertEquals("DEFAULT_EVENT", activeSituation());

		// The second array puts −9.81 wholly on the third axis and nothing on the others; the test
		// expects that reading to count as face down.
		tilt(new float[] { 0, 22, 40 }, new float[] { 0, 0, -9.81f });
		idle();

		assertEquals(faceDown.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringerMode());
	}

	@Test
	public void bluetoothSituationSeesADeviceConnectedBeforeItStartedAndFollowsTheLink() throws Exception {
		// Robolectric's default adapter returns a device for the address; its name "Car kit" is
		// what the situation lists.
		BluetoothDevice carKit = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(carKit).setName("Car kit");
		startService(usual());
		// The link comes up while only the default situation exists.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, carKit));
		idle();

		// The situation is added while the device is already connected.
		HeadsetEvent car = situation(new HeadsetEvent(), "Car", "PROFILE_VIBRATE");
		car.setType(HeadsetEvent.HeadsetType.Bluetooth);
		car.setBluetoothDevices(Arrays.asList("Car kit"));
		addSituation(car);
		// Car is active right after it is added, with no new broadcast, so the connection made
		// earlier was kept track of.
		assertEquals(car.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());

		// A disconnect broadcast for the same device returns to the default, and the reconnect
		// below brings Car back.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, carKit));
		idle();
		assertEquals("DEFAULT_EVENT", activeSituation());

		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, carKit));
		idle();
		assertEquals(car.getId(), activeSituation());
	}

	@Test
	public void incomingCallSituationTurnsActiveWhileAChosenContactRings() throws Exception {
		// Anna is 5550100 and Bob 5550199; the situation chooses Anna by her key "anna".
		ContactsProviderFixture contacts = Robolectric.setupContentProvider(ContactsProviderFixture.class, ContactsContract.AUTHORITY);
		contacts.addContact(1, "anna", "Anna", "5550100");
		contacts.addContact(2, "bob", "Bob", "5550199");
		IncomingCallEvent calls = situation(new IncomingCallEvent(), "Anna calls", "PROFILE_VIBRATE");
		calls.setContacts(Arrays.asList("anna"));
		startService(calls, usual());
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		// Bob's number rings, which matches no chosen contact.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");
		idle();
		assertEquals("DEFAULT_EVENT", activeSituation());
		// The call state goes back to idle before the next ring, as it does between two real
		// calls.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		idle();
		assertEquals(calls.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());

		// The situation holds only while the chosen contact rings; back at idle, the default
		// returns.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertEquals("DEFAULT_EVENT", activeSituation());
	}
}
