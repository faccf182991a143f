package com.gallevio.android.audioprofile.service;

import java.util.HashMap;
import java.util.Map;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Test fixture for the device's contacts provider, which Robolectric does not have: it answers
 * "phone_lookup/<number>" queries with the contact that has that number.
 */
public class ContactsProviderFixture extends ContentProvider {

	private final Map<String, String> lookupKeys = new HashMap<String, String>();

	public void addContact(String number, String lookupKey) {
		lookupKeys.put(number, lookupKey);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String lookupKey = lookupKeys.get(uri.getLastPathSegment());
		if (lookupKey != null) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = PhoneLookup.LOOKUP_KEY.equals(projection[i]) ? lookupKey : (Object) (long) lookupKey.hashCode();
			}
			cursor.addRow(row);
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
