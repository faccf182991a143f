/*
 * Tests fill the fixture through addCalendar and addInstance before registering it as a provider.
 * query chooses between calendars and instances by the first path segment. For instances it
 * filters by the ids in the selection and by time overlap, then sorts. rows builds the
 * MatrixCursor by looking up each projected column by name in the stored row.
 */
package com.gallevio.android.audioprofile.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Test fixture for the device's calendar provider, which Robolectric does not have. It answers
 * "calendars" with its calendars and "instances/when/<begin>/<end>" with the instances of the
 * calendars named in the selection ("calendar_id=N OR ...") that overlap the range, earliest
 * first. As the device's provider does, it refuses columns it does not have.
 */
public class CalendarProviderFixture extends QueryProviderFixture {

	private static final List<String> CALENDAR_COLUMNS = Arrays.asList("_id", "calendar_displayName", "visible");
	private static final List<String> INSTANCE_COLUMNS = Arrays.asList("calendar_id", "title", "begin", "end");

	private final List<Object[]> calendars = new ArrayList<Object[]>();
	private final List<Object[]> instances = new ArrayList<Object[]>();

	public void addCalendar(long id, String name) {
		// The third value fills the "visible" column and is always 1.
		calendars.add(new Object[] { id, name, 1 });
	}

	public void addInstance(long calendarId, String title, long begin, long end) {
		// The calendar id is stored as text so it compares equal to the ids that query pulls out
		// of the selection string.
		instances.add(new Object[] { String.valueOf(calendarId), title, begin, end });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("calendars")) {
			return rows(calendars, CALENDAR_COLUMNS, projection);
		}
		// Instance URIs follow instances/when/<begin>/<end>, so segments 2 and 3 hold the range in
		// milliseconds.
		long from = Long.parseLong(path.get(2));
		long to = Long.parseLong(path.get(3));
		List<String> ids = new ArrayList<String>();
		// Each id after "calendar_id=" is collected: "calendar_id=2 OR calendar_id=5" gives "2"
		// and "5". selectionArgs is never read, so ids must appear inline in the selection.
		Matcher m = Pattern.compile("calendar_id=(\\w+)").matcher(selection);
		while (m.find()) {
			ids.add(m.group(1));
		}
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] row : instances) {
			// Overlap is strict on both ends, so an instance ending exactly at from, or beginning
			// exactly at to, is left out.
			if (ids.contains(row[0]) && (Long) row[3] > from && (Long) row[2] < to) {
				found.add(row);
			}
		}
		// Earliest begin comes first. List.sort is stable, so instances with equal begins keep the
		// order they were added in.
		found.sort(Comparator.comparing(row -> (Long) row[2]));
		return rows(found, INSTANCE_COLUMNS, projection);
	}

	private static Cursor rows(List<Object[]> rows, List<String> columns, String[] projection) {
		// Columns are checked only while rows are copied, so an unknown column with no matching
		// rows gives an empty cursor rather than an exception.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (!columns.contains(projection[i])) {
					throw new IllegalArgumentException("Invalid column " + projection[i]);
				}
				values[i] = row[columns.indexOf(projection[i])];
			}
			cursor.addRow(values);
		}
		return cursor;
	}
}
