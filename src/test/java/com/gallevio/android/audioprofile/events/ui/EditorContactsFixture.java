package com.gallevio.android.audioprofile.events.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

/**
 * Test fixture for the device's contacts provider, which Robolectric does not have. It answers
 * "contacts/<id>" (the contact picker's result) and "contacts/lookup/<key>" with that contact's
 * _id, lookup key and display name.
 */
public class EditorContactsFixture extends ContentProvider {

	private final List<Object[]> contacts = new ArrayList<Object[]>();

	/** Adds a contact and returns the URI that the contact picker hands back for it. */
	public Uri addContact(long id, String lookupKey, String name) {
		contacts.add(new Object[] { id, lookupKey, name });
		return Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = { Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME };
		MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
		List<String> path = uri.getPathSegments();
		boolean byLookupKey = path.get(1).equals("lookup");
		String wanted = byLookupKey ? path.get(2) : path.get(1);
		for (Object[] contact : contacts) {
			if (String.valueOf(contact[byLookupKey ? 1 : 0]).equals(wanted)) {
				String[] names = cursor.getColumnNames();
				Object[] row = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					row[i] = contact[java.util.Arrays.asList(columns).indexOf(names[i])];
				}
				cursor.addRow(row);
			}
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
