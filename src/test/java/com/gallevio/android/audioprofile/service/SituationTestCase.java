/*
 * Shared set-up for the service tests: helpers that name situations, store them, start
 * AudioProfileService and run the main looper. It also gives access to the ringer, pending alarms,
 * orientation sensors and the local clock. Tests call startService once and then drive the device
 * through these helpers. addOrientationSensors must come before tilt, which sends through the
 * sensors it stored. The default zone changed by setClock is put back after every test.
 */
package com.gallevio.android.audioprofile.service;

import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.DefaultProfiles;
import com.gallevio.android.audioprofile.base.EventStore;
import com.gallevio.android.audioprofile.events.BaseSparkEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;

/**
 * Base of the situation tests: stores the default profiles (PROFILE_NORMAL, PROFILE_SILENT,
 * PROFILE_VIBRATE) and the given situations, in priority order, and starts the service on them.
 * The local clock is set by moving the default time zone, since the code reads the time of day
 * through java.util.Calendar.
 */
public abstract class SituationTestCase extends AppTestCase {

	/**
	 * Read when JUnit creates the test instance, before any setClock in that test.
	 */
	private final TimeZone originalZone = TimeZone.getDefault();

	protected final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Set by addOrientationSensors and read by tilt; null until then.
	 */
	private Sensor accelerometer, compass;

	@After
	public final void restoreTimeZone() {
		// The default zone is JVM-wide, so a shifted zone would otherwise leak into later tests.
		TimeZone.setDefault(originalZone);
	}

	protected static <T extends BaseSparkEvent> T situation(T event, String name, String profileId) {
		event.setName(name);
		event.setProfileId(profileId);
		return event;
	}

	/**
	 * Profiles and situations are in place before the service is built, and the controller is
	 * returned so a test can destroy the service later.
	 */
	protected ServiceController<AudioProfileService> startService(SparkEvent... situations) throws Exception {
		DefaultProfiles.createDefaultProfiles();
		storeSituations(situations);
		// Built without an intent and given start id 1; idle then runs what the start posted.
		ServiceController<AudioProfileService> controller = Robolectric.buildService(AudioProfileService.class).create().startCommand(0, 1);
		idle();
		return controller;
	}

	protected static void storeSituations(SparkEvent... situations) throws Exception {
		EventStore store = EventStore.getInstance();
		// Clears first, so the store holds exactly the given situations in the given order;
		// calling it with no situations stores an empty list.
		store.getEvents().clear();
		for (SparkEvent situation : situations) {
			store.getEvents().add(situation);
		}
		store.save();
	}

	/** Adds a situation on top, as the Situations screen does, while the service runs. */
	protected void addSituation(SparkEvent situation) throws Exception {
		EventStore.getInstance().addEvent(situation);
		EventStore.getInstance().save();
		AudioProfileService.ensureRunning(app);
		// idle runs whatever ensureRunning posted to the main looper.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String activeSituation() {
		return ActiveStateRegistry.getActiveEventId();
	}

	protected int ringerMode() {
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	/** The pending alarm whose broadcast has the given action, or null. */
	protected ScheduledAlarm alarm(String action) {
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Only the action is compared; with several matches, the first scheduled alarm is
			// returned.
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	protected void fire(ScheduledAlarm alarm) {
		// Firing delivers the alarm's pending intent, and idle then runs its handling.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		idle();
	}

	/** Gives the device an accelerometer and a compass. */
	protected SensorManager addOrientationSensors() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(compass);
		return sensors;
	}

	/** The compass, then the accelerometer, report these readings. */
	protected void tilt(float[] field, float[] acceleration) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Needs addOrientationSensors first, or compass and accelerometer are still null.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, field).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, acceleration).build());
	}

	/** Sets the local time of day to hour:minute:second, today by the new zone. */
	protected static void setClock(int hour, int minute, int second) {
		// Milliseconds in a day: 86,400,000.
		long day = 24 * 3600 * 1000L;
		long target = ((hour * 60L + minute) * 60L + second) * 1000L;
		// Whole seconds, so local seconds begin with the epoch's.
		long offset = Math.floorMod(target - System.currentTimeMillis() / 1000 * 1000, day);
		// floorMod gives 0 up to a day; for 07:00 (25,200,000) at 20:00 UTC (72,000,000) it yields
		// 39,600,000, a zone of UTC+11, which stays.
		if (offset > day / 2) {
			// Keeps the offset within half a day either way: 07:00 at 10:00 UTC gives 75,600,000,
			// minus a day is UTC-3, and the int cast cannot overflow.
			offset -= day;
		}
		// A SimpleTimeZone built this way has no daylight-saving rules, so the offset holds all
		// day.
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}

	/** Today (by the local clock) at hour:minute, plus the given days. */
	protected static Calendar today(int days, int hour, int minute) {
		// Calendar.getInstance uses the default zone, so after setClock today means the day in the
		// test zone.
		Calendar calendar = Calendar.getInstance();
		// Days are added before the time fields are set; a negative count goes back.
		calendar.add(Calendar.DATE, days);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
