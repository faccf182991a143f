/*
 * Builds the About activity under Robolectric and checks two things. The web view loads the about
 * page from the assets, and the tips menu item opens the credits dialog, whose rows each show a
 * name header above one text view per role.
 */
package com.gallevio.android.spark.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfilesAboutActivity;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.common.R;

/** The About screen: its page and the credits from its menu (its feedback form: FeedbackTest). */
public class AboutTest extends AppTestCase {

	@Test
	public void aboutShowsItsPageAndTheCredits() throws Exception {
		AudioProfilesAboutActivity about = Robolectric.buildActivity(AudioProfilesAboutActivity.class).setup().get();

		assertEquals("file:///android_asset/about/about.html",
				shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());
		// Opening the asset and closing it throws, failing the test, if the page the web view
		// points at is not packaged.
		about.getAssets().open("about/about.html").close();

		shadowOf(about).clickMenuItem(R.id.tips);
		// The credits dialog is fetched by managed-dialog id 2, so that id must be the one the
		// activity uses for the tips item.
		AlertDialog credits = (AlertDialog) shadowOf(about).getDialogById(2);
		assertTrue(credits.isShowing());
		ListAdapter rows = credits.getListView().getAdapter();
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, credits.getListView());
		assertEquals("Alex Sample", ((TextView) first.findViewById(R.id.tip_entry_header)).getText().toString());
		// Each credit row nests its roles in a linear layout; the first row lists translation and
		// then testing, in that order.
		LinearLayout roles = (LinearLayout) first.findViewById(R.id.tip_entries_linear);
		assertEquals(2, roles.getChildCount());
		assertEquals(about.getString(StringIds.creditsTranslation), ((TextView) roles.getChildAt(0)).getText().toString());
		assertEquals(about.getString(StringIds.creditsTesting), ((TextView) roles.getChildAt(1)).getText().toString());
	}
}
