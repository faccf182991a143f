/*
 * Contacts are held as rows of id, lookup key, display name and phone number. query picks which of
 * these to compare with the URI's last segment. It then copies the requested columns of every
 * match into a MatrixCursor, in the cursor's column order.
 */
package com.gallevio.android.audioprofile.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

/**
 * Test fixture for the device's contacts provider, which Robolectric does not have. It answers
 * "contacts/<id>" (the contact picker's result), "contacts/lookup/<key>" and
 * "phone_lookup/<number>" with that contact's _id, lookup key and display name.
 */
public class ContactsProviderFixture extends QueryProviderFixture {

	private static final List<String> COLUMNS = Arrays.asList(Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME);

	private final List<Object[]> contacts = new ArrayList<Object[]>();

	/** Adds a contact and returns the URI that the contact picker hands back for it. */
	public Uri addContact(long id, String lookupKey, String name, String number) {
		// The number sits in a fourth slot used only for matching; it is not in COLUMNS, so it can
		// never be projected.
		contacts.add(new Object[] { id, lookupKey, name, number });
		return Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection returns all three columns.
		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS.toArray(new String[0]) : projection);
		List<String> path = uri.getPathSegments();
		// Picks the field to match. phone_lookup/<number> uses 3 (number), contacts/lookup/<key>
		// uses 1 (lookup key), and contacts/<id> falls through to 0 (id), since its second segment
		// is the id itself.
		int by = path.get(0).equals("phone_lookup") ? 3 : path.get(1).equals("lookup") ? 1 : 0;
		for (Object[] contact : contacts) {
			if (String.valueOf(contact[by]).equals(uri.getLastPathSegment())) {
				String[] names = cursor.getColumnNames();
				Object[] row = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					row[i] = contact[COLUMNS.indexOf(names[i])];
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}
}
