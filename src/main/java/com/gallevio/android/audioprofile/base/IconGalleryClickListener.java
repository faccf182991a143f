/*
 * Ends the icon gallery when an item is tapped, returning RESULT_OK with the tapped entry of
 * gallery.iconNames in the "icon" extra; the tapped position indexes that list directly.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class IconGalleryClickListener implements AdapterView.OnItemClickListener {
	private IconGallery gallery;

	IconGalleryClickListener(IconGallery gallery) {
		super();
		this.gallery = gallery;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		String icon = (String) gallery.iconNames.get(position);

		gallery.setResult(Activity.RESULT_OK, (new Intent()).putExtra("icon", icon));
		gallery.finish();
	}
}
