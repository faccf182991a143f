/*
 * Lets the user pick a profile icon from a horizontal gallery and returns the choice to the
 * caller. On create it gathers names into iconNames: first the bundled asset file names, each
 * prefixed with "icons/", then media store image ids as decimal strings. The click listener reads
 * this list by gallery position and returns the chosen entry as the "icon" result extra.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IconGallery extends Activity {
	/**
	 * Click positions index straight into this list, so its order, as set by loadIcons, is the
	 * order that taps resolve to.
	 */
	List iconNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		iconNames = new ArrayList();

		setContentView(LayoutIds.iconGallery);
		// Filled before the click listener is attached; the listener reads this list on every tap.
		loadIcons();
		Gallery g = (Gallery) findViewById(ViewIds.gallery);
		g.setCallbackDuringFling(true);
		g.setAdapter(new IconGalleryAdapter(this, getApplicationContext()));
		g.setOnItemClickListener(new IconGalleryClickListener(this));

		// Widens the window to full width with content height, so the gallery shows as a strip
		// across the screen.
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes((WindowManager.LayoutParams) params);
	}

	private void loadIcons() {
		AssetManager assetManager = getAssets();

		// Bundled icons.
		try {
			// An IOException here leaves no bundled icons, but the media scan below still runs.
			String icons[] = assetManager.list("icons");

			for (String s : icons) {
				iconNames.add("icons/" + s);
			}
		} catch (IOException ex) {
		}

		// Photo Library icons
		String[] projection = { MediaStore.Images.ImageColumns._ID };
		// Only the _ID column is fetched, and the empty selection applies no filter. The cursor is
		// managed by the activity, so it is not closed here.
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "", null, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
				long id = cursor.getLong(columnIndex);
				// Media entries are stored as bare numeric ids. ProfileEditActivity tells them
				// apart from bundled icons by the missing "icons/" prefix.
				iconNames.add(Long.toString(id));
				cursor.moveToNext();
			}
		}
	}
}
