/*
 * Tests how situations decide, using a set clock, fake providers and shadowed sensors. Helpers
 * pick weekdays relative to today, compare windows to the second and build location fixes. Each
 * test arranges its inputs, then asks an event whether it is active or for its upcoming windows.
 * Events that must be started get the no-op observer first.
 */
package com.gallevio.android.audioprofile.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.gallevio.android.audioprofile.service.SituationTestCase;
import com.gallevio.android.spark.DateRange;

/**
 * The rules the situations decide by: schedule windows, calendar titles, location range and
 * orientation angles.
 */
public class SituationRulesTest extends SituationTestCase {

	/**
	 * An observer that ignores activation changes, for events that need a listener before start
	 * but whose callbacks these tests do not check.
	 */
	private static final EventObserver NO_OBSERVER = new EventObserver() {
		public void onActivated() {
		}

		public void onDeactivated() {
		}
	};

	private static int weekday(int days) {
		// Returns the day-of-week constant of the day that lies days away from today.
		return today(days, 0, 0).get(Calendar.DAY_OF_WEEK);
	}

	private static void assertWindow(Calendar start, Calendar end, DateRange window) {
		// Both ends are compared in whole seconds, dividing milliseconds by 1000, so sub-second
		// differences do not fail the check.
		assertEquals(start.getTime().getTime() / 1000, window.getStart().getTime() / 1000);
		assertEquals(end.getTime().getTime() / 1000, window.getEnd().getTime() / 1000);
	}

	@Test
	public void scheduleWindowsCrossMidnightFromTheChosenWeekdayAndSkipOtherDays() throws Exception {
		setClock(2, 0, 0);
		ScheduleEvent night = new ScheduleEvent();
		// A start at 23:00 and an end at 08:00 on the same day describe a window that runs over
		// midnight.
		night.setSchedule(new DateRange(today(0, 23, 0).getTime(), today(0, 8, 0).getTime()));

		// At 02:00 the night that began yesterday at 23:00 is still running.
		night.setWeekdays(Arrays.asList(weekday(-1)));
		// With yesterday chosen, the window runs from yesterday 23:00 to today 08:00, which covers
		// the 02:00 clock, so the event is active.
		assertWindow(today(-1, 23, 0), today(0, 8, 0), (DateRange) night.findUpcoming(1).get(0));
		assertTrue(night.isActive());

		// A night chosen for today only begins tonight.
		night.setWeekdays(Arrays.asList(weekday(0)));
		assertWindow(today(0, 23, 0), today(1, 8, 0), (DateRange) night.findUpcoming(1).get(0));
		assertFalse(night.isActive());

		// A day window that has ended today is next found on the following chosen weekday.
		setClock(17, 0, 0);
		ScheduleEvent work = new ScheduleEvent();
		work.setSchedule(new DateRange(today(0, 8, 0).getTime(), today(0, 16, 0).getTime()));
		// Today and the day three days ahead are chosen. At 17:00, today's 08:00 to 16:00 window
		// is past, so the first upcoming window is in three days.
		work.setWeekdays(Arrays.asList(weekday(0), weekday(3)));
		assertWindow(today(3, 8, 0), today(3, 16, 0), (DateRange) work.findUpcoming(1).get(0));
		assertFalse(work.isActive());
	}

	@Test
	public void calendarMatchesTheFilterAnywhereInTheTitleIgnoringCase() throws Exception {
		// The fixture is registered under the "com.android.calendar" authority so that the event's
		// queries reach it.
		CalendarProviderFixture calendar = Robolectric.setupContentProvider(CalendarProviderFixture.class, "com.android.calendar");
		long now = System.currentTimeMillis();
		// Calendar 5 is not chosen, so "Standup" is never found even though its title would match.
		calendar.addInstance(5, "Standup", now - 60000, now + 60000);
		calendar.addInstance(2, "Lunch", now - 60000, now + 60000);
		calendar.addInstance(2, null, now - 40000, now + 60000);
		calendar.addInstance(2, "Weekly TEAM MEETING", now - 30000, now + 60000);
		calendar.addInstance(2, "Review (draft", now - 20000, now + 60000);
		CalendarEvent event = new CalendarEvent();
		// Only calendar id "2" is chosen, and the fixture reads that id from the selection.
		event.setCalendars(Arrays.asList(new CalendarEvent.CalendarProvider("Work", "2")));

		event.setFilter("team meeting");
		// "team meeting" matches "Weekly TEAM MEETING" regardless of case and as part of the
		// title.
		assertTrue(event.isActive());
		event.setFilter("standup");
		assertFalse(event.isActive());
		// The filter is plain text; an untitled entry matches no filter.
		event.setFilter("(DRAFT");
		// The parenthesis is taken literally, so "(DRAFT" finds "Review (draft".
		assertEquals("Review (draft", ((NamedTimeSpan) event.queryInstances(1).get(0)).label);
		event.setFilter("");
		// With an empty filter, "Lunch" is first because it begins earliest (now minus 60000 ms)
		// among calendar 2's instances.
		assertEquals("Lunch", ((NamedTimeSpan) event.queryInstances(1).get(0)).label);
	}

	private static Location fix(double latitude, float accuracy) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(16.3738);
		// An accuracy of 0 or less leaves the fix without any accuracy.
		if (accuracy > 0) {
			fix.setAccuracy(accuracy);
		}
		return fix;
	}

	@Test
	public void locationCountsTheFixAccuracyTowardsTheRangeUpTo100Metres() throws Exception {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		LocationEvent home = new LocationEvent();
		// The centre has a 200 m range.
		home.setLocation(48.2082, 16.3738, 200);
		home.setListener(NO_OBSERVER);
		assertTrue(home.start());

		// One thousandth of a degree of latitude is about 111 m.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(48.2082 + 0.0017, 0));
		assertTrue(home.isActive());
		// About 233 m away with 50 m accuracy still counts as in range.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(48.2082 + 0.0021, 50));
		assertTrue(home.isActive());
		// About 300 m away with 50 m accuracy counts as out of range.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(48.2082 + 0.0027, 50));
		assertFalse(home.isActive());
		// A fix at the centre is still refused when its accuracy is 150 m, which is beyond the 100
		// m the test name allows.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(48.2082, 150));
		assertFalse(home.isActive());
	}

	@Test
	public void orientationNeedsPitchAndRollWithinFiveDegrees() throws Exception {
		addOrientationSensors();
		OrientationEvent faceDown = new OrientationEvent();
		OrientationEvent faceUp = new OrientationEvent();
		faceUp.setType(OrientationEvent.Type.FaceUp);
		for (OrientationEvent event : Arrays.asList(faceDown, faceUp)) {
			event.setListener(NO_OBSERVER);
			assertTrue(event.start());
		}
		float g = 9.81f;
		float sin3 = (float) Math.sin(Math.toRadians(3)), cos3 = (float) Math.cos(Math.toRadians(3));
		float sin10 = (float) Math.sin(Math.toRadians(10)), cos10 = (float) Math.cos(Math.toRadians(10));
		// Each case pairs a magnetic reading with a gravity reading. The z sign of both flips
		// between lying face down and face up, and the tilted cases spread gravity over x or y by
		// 3 or 10 degrees.
		float[][][] cases = {
			// compass, accelerometer
			{ { 0, 22, 40 }, { 0, 0, -g } }, // face down
			{ { 0, 22, 40 }, { -g * sin3, 0, -g * cos3 } }, // face down, rolled 3 degrees
			{ { 0, 22, 40 }, { -g * sin10, 0, -g * cos10 } }, // face down, rolled 10 degrees
			{ { 0, 22, -40 }, { 0, 0, g } }, // face up
			{ { 0, 22, -40 }, { 0, g * sin10, g * cos10 } }, // face up, pitched 10 degrees
		};
		// Each pair is the expected answer of the face-down event, then the face-up event. Only
		// flat or 3-degree cases are active, because 10 degrees is beyond the 5-degree limit.
		boolean[][] expected = { { true, false }, { true, false }, { false, false }, { false, true }, { false, false } };
		for (int i = 0; i < cases.length; i++) {
			tilt(cases[i][0], cases[i][1]);
			assertEquals("case " + i, expected[i][0], faceDown.isActive());
			assertEquals("case " + i, expected[i][1], faceUp.isActive());
		}
	}
}
