package com.gallevio.android.audioprofile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gallevio.android.audioprofile.base.AppPreferences;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.EventStore;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.SavedItem;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.HeadsetEvent;
import com.gallevio.android.audioprofile.events.LocationEvent;
import com.gallevio.android.audioprofile.events.OrientationEvent;
import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.audioprofile.lite.DashboardActivity;
import com.gallevio.android.audioprofile.lite.EventsListActivity;
import com.gallevio.android.spark.DateRange;

public class SituationServiceTest extends SituationTestCase {

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	private void plugHeadset(boolean on) {
		audio().setWiredHeadsetOn(on);
		// The sticky broadcast also reaches receivers registered later; on sends state 1, off
		// sends 0.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", on ? 1 : 0));
		// Advances the main looper by a second, so work the receiver posts with a delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static HeadsetEvent wiredHeadset(String name, String profileId) {
		HeadsetEvent headset = situation(new HeadsetEvent(), name, profileId);
		headset.setType(HeadsetEvent.HeadsetType.Wired);
		return headset;
	}

	/**
	 * Counts the receivers registered for an action, which shows whether a situation's trigger is
	 * currently listening.
	 */
	private int registeredReceivers(String action) {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(action)) {
				count++;
			}
		}
		return count;
	}

	private Intent nextStartedService() {
		// Intents for other services are consumed on the way and lost; null means no
		// AudioProfileService start is queued.
		for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
			if (AudioProfileService.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void dashboardAndBootStartTheServiceWhichRunsTheStoredSituations() throws Exception {
		Robolectric.buildActivity(DashboardActivity.class).setup();
		// Opening the dashboard on its own starts the service.
		assertNotNull(nextStartedService());

		storeSituations(situation(new DefaultEvent(), "Usual", "PROFILE_VIBRATE"));
		// The boot broadcast has to start the service again, now with a situation stored.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = nextStartedService();
		assertNotNull(started);

		// The test builds the service from the queued intent and runs its first start command
		// itself.
		ServiceController<AudioProfileService> service = Robolectric.buildService(AudioProfileService.class, started).create().startCommand(0, 1);
		idle();
		// With a situation stored, the service keeps running and applies the default situation's
		// profile, Vibrate.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		assertEquals("DEFAULT_EVENT", activeSituation());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());
	}

	@Test
	public void serviceStopsItselfWhileSuspendedOrWithoutSituations() throws Exception {
		// With no situations stored, the service stops itself.
		assertTrue(shadowOf(startService().get()).isStoppedBySelf());

		// While suspended, the service stops even though a situation is stored.
		AppPreferences.setSituationsSuspended(true);
		AudioProfileService suspended = startService(situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL")).get();
		assertTrue(shadowOf(suspended).isStoppedBySelf());
	}

	@Test
	public void activeSituationAppliesItsProfileAndTheDefaultTakesOverWhenItEnds() throws Exception {
		HeadsetEvent headset = wiredHeadset("Headphones", "PROFILE_SILENT");
		startService(headset, situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL"));
		// The headset is still unplugged, so the default situation rules and the ringer is normal.
		assertEquals("DEFAULT_EVENT", activeSituation());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerMode());

		plugHeadset(true);

		assertEquals(AudioManager.RINGER_MODE_SILENT, ringerMode());
		assertEquals(headset.getId(), activeSituation());
		// Notification 10 carries the active situation's name.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
		assertEquals("Situation Headphones is active", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The event log is a serialized list whose last entry is the newest activation; the cast
		// is unchecked.
		List<SavedItem> log = (List<SavedItem>) new ObjectInputStream(app.openFileInput("event.log")).readObject();
		assertEquals("Headphones", log.get(log.size() - 1).getName());
		assertEquals("PROFILE_SILENT", log.get(log.size() - 1).getProfileId());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent last = null;
		// Keeps only the last activation broadcast, so the headset's one, sent after the
		// default's, is the one checked.
		for (Intent intent : broadcasts) {
			if ((AudioProfilesApplication.getInstance().getBasePackage() + ".SITUATION_ACTIVATED").equals(intent.getAction())) {
				last = intent;
			}
		}
		assertEquals(headset.getId(), last.getStringExtra("EVENT_ID"));

		// Unplugging ends the headset situation, and the default takes over again.
		plugHeadset(false);

		assertEquals("DEFAULT_EVENT", activeSituation());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerMode());
	}

	@Test
	public void anActiveSituationWhoseProfileWasDeletedIsPassedOverAndTheOthersStillSwitch() throws Exception {
		HeadsetEvent headset = wiredHeadset("Headphones", "PROFILE_SILENT");
		startService(headset, situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL"));
		plugHeadset(true);
		assertEquals(headset.getId(), activeSituation());

		// Deletes the profile of the situation that is active right now.
		ProfileStore.getInstance().removeProfile(ProfileStore.getInstance().findProfile("PROFILE_SILENT"));
		ProfileStore.getInstance().save();
		// Tells the running service to read the stores again.
		AudioProfileService.ensureRunning(app);
		idle();
		plugHeadset(false);

		// The headset situation ending still switches back, so the deleted profile did not stall
		// the service.
		assertEquals("DEFAULT_EVENT", activeSituation());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerMode());
	}

	@Test
	public void firstActiveSituationInListOrderWinsAndStopsTheOnesBelow() throws Exception {
		// The headset is plugged in and Office is in the scan results before the start, so both
		// the headset and the wifi situation could be active at once.
		audio().setWiredHeadsetOn(true);
		ScanResult office = new ScanResult();
		office.SSID = "Office";
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(office));
		WifiEvent wifi = situation(new WifiEvent(), "At work", "PROFILE_VIBRATE");
		wifi.setNetworks(Arrays.asList("Office"));

		startService(wiredHeadset("Headphones", "PROFILE_SILENT"), wifi, situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL"));

		// The headset situation comes first in the list, so its Silent wins over the wifi
		// situation's Vibrate.
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringerMode());
		// The wifi situation below it is stopped entirely: no scan-results receiver is registered.
		assertEquals(0, registeredReceivers(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		plugHeadset(false);

		assertEquals(wifi.getId(), activeSituation());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());
		// Once wifi is on top, it registers its scan receiver and applies Vibrate.
		assertEquals(1, registeredReceivers(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	@Test
	public void listChangeReachesTheRunningServiceWhichStopsTheSituationsItStarted() throws Exception {
		HeadsetEvent headset = wiredHeadset("Headphones", "PROFILE_SILENT");
		startService(headset, situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL"));
		// The headset situation listens through one receiver.
		assertEquals(1, registeredReceivers(Intent.ACTION_HEADSET_PLUG));

		// The editor hands back a copy of the situation, which replaces the stored one.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(headset);
		HeadsetEvent edited = (HeadsetEvent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Only the copy's profile changes before it replaces the stored situation.
		edited.setProfileId("PROFILE_VIBRATE");
		EventStore.getInstance().updateEvent(edited);
		EventStore.getInstance().save();
		AudioProfileService.ensureRunning(app);
		idle();

		// Still one receiver: the service stopped the old situation's receiver before starting the
		// replacement.
		assertEquals(1, registeredReceivers(Intent.ACTION_HEADSET_PLUG));
		plugHeadset(true);
		// Plugging in now applies the edited profile.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerMode());
	}

	@Test
	public void periodicCheckReappliesTheActiveSituation() throws Exception {
		startService(situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL"));
		ScheduledAlarm check = alarm(IntentActions.serviceCheckAction);
		// The check repeats every fifteen minutes.
		assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, check.interval);

		// This ringer change sends no broadcast, so only the periodic check can notice it.
		audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
		fire(check);

		// The check puts back Normal, the active situation's profile.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerMode());
	}

	@Test
	public void manualRingerChangeSuspendsSituationsWhenTheSettingIsOn() throws Exception {
		// With this setting on, the ringer-change broadcast below suspends situations.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("event_disable_events_on_manual", true).commit();
		AudioProfileService service = startService(situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL")).get();

		audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE));
		// Two seconds let any delayed handling of the ringer broadcast finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(AppPreferences.isSituationsSuspended());
		assertTrue(shadowOf(service).isStoppedBySelf());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Situations were suspended because the ringer mode was changed by hand.",
				shadowOf(notifications).getNotification(11).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The active-situation notification, 10, is gone once situations are suspended.
		assertNull(shadowOf(notifications).getNotification(10));
	}

	@Test
	public void suspendStopsTheServiceAndEveryTriggerItStarted() throws Exception {
		SensorManager sensors = addOrientationSensors();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ScheduleEvent schedule = situation(new ScheduleEvent(), "Work", "PROFILE_SILENT");
		// Every weekday, with a window from 08:00 to 16:00 while the clock reads 07:00, so the
		// schedule situation is not active yet.
		schedule.setWeekdays(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
		setClock(7, 0, 0);
		schedule.setSchedule(new DateRange(today(0, 8, 0).getTime(), today(0, 16, 0).getTime()));
		LocationEvent place = situation(new LocationEvent(), "Home", "PROFILE_VIBRATE");
		// A location situation, for which the network provider is enabled above.
		place.setLocation(48.2, 16.37, 300);
		WifiEvent wifi = situation(new WifiEvent(), "At work", "PROFILE_VIBRATE");
		wifi.setNetworks(Arrays.asList("Office"));
		ServiceController<AudioProfileService> service = startService(schedule, place, wifi, situation(new OrientationEvent(), "Face down", "PROFILE_SILENT"),
				wiredHeadset("Headphones", "PROFILE_SILENT"), situation(new DefaultEvent(), "Usual", "PROFILE_NORMAL"));
		// One sensor listener is registered before the suspend, so its removal below is really
		// tested.
		assertEquals(1, shadowOf(sensors).getListeners().size());

		Activity list = Robolectric.buildActivity(EventsListActivity.class).setup().get();
		// Suspending goes through the Situations screen's menu, as a user would.
		shadowOf(list).clickMenuItem(ViewIds.menuSuspendSituations);
		idle();
		// Robolectric records a service's stopSelf without running onDestroy, so the controller
		// runs it and its cleanup is checked too.
		service.destroy();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			String receiver = wrapper.getBroadcastReceiver().getClass().getName();
			// No receiver from the events or service packages may remain.
			assertFalse(receiver, receiver.startsWith("com.gallevio.android.audioprofile.events.") || receiver.startsWith("com.gallevio.android.audioprofile.service."));
		}
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
