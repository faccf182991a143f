package com.gallevio.android.audioprofile.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Test fixture for the device's calendar provider, which Robolectric does not have: it holds
 * instance rows and answers "instances/when/<begin>/<end>" queries with the instances of the
 * calendars named in the selection ("calendar_id=N OR ...") that overlap the range, earliest first.
 */
public class CalendarProviderFixture extends ContentProvider {

	private static final List<String> COLUMNS = Arrays.asList("calendar_id", "title", "begin", "end");

	private final List<Object[]> instances = new ArrayList<Object[]>();

	public void addInstance(String calendarId, String title, long begin, long end) {
		instances.add(new Object[] { calendarId, title, begin, end });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		long from = Long.parseLong(path.get(2));
		long to = Long.parseLong(path.get(3));
		List<String> calendarIds = new ArrayList<String>();
		Matcher m = Pattern.compile("calendar_id=(\\w+)").matcher(selection);
		while (m.find()) {
			calendarIds.add(m.group(1));
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object[] row : instances) {
			if (calendarIds.contains(row[0]) && (Long) row[3] > from && (Long) row[2] < to) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return ((Long) a[2]).compareTo((Long) b[2]);
			}
		});
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row[COLUMNS.indexOf(projection[i])];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
