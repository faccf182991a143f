/*
 * Opens a screen, clicks its Help menu item, takes the intent the screen started and builds
 * HelpActivity from it. The checks then inspect the help flipper, which holds one web view per
 * help page. Each page is loaded from an asset named by a key plus a page number. The dashboard
 * has two pages and a working next button; the list and editor screens have one page and hide
 * next.
 */
package com.gallevio.android.spark.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.ProfileEditActivity;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.lite.DashboardActivity;
import com.gallevio.android.audioprofile.lite.EventsListActivity;
import com.gallevio.android.audioprofile.lite.ProfileListActivity;
import com.gallevio.android.spark.common.R;
import com.gallevio.android.spark.ui.SparkViewFlipper;

/** Help: each screen's Help menu opens the pages of its key in the flipper, with next and done. */
public class HelpTest extends AppTestCase {

	@Test
	public void theDashboardsHelpFlipsThroughItsPagesAndClosesOnDone() {
		HelpActivity help = helpOpenedBy(DashboardActivity.class, ViewIds.menuHelp);
		SparkViewFlipper flipper = (SparkViewFlipper) help.findViewById(R.id.help_flipper);
		assertEquals(2, flipper.getChildCount());
		assertEquals("file:///android_asset/help/page1.html", url(flipper, 0));
		assertEquals("file:///android_asset/help/page2.html", url(flipper, 1));
		// The flipper starts on the first page, and next advances it by one.
		assertEquals(0, flipper.getDisplayedChild());

		help.findViewById(R.id.help_next).performClick();
		assertEquals(1, flipper.getDisplayedChild());

		// The done button is tips_ok; clicking it finishes the help activity.
		help.findViewById(R.id.tips_ok).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theListAndEditorHelpMenusOpenTheirOnePageWithoutNext() {
		// The dashboard is set up first; the three other screens are then opened directly, each
		// with its own help menu item id.
		Robolectric.buildActivity(DashboardActivity.class).setup();
		assertOnePage(helpOpenedBy(ProfileListActivity.class, ViewIds.helpItem), "list_profiles");
		assertOnePage(helpOpenedBy(ProfileEditActivity.class, ViewIds.helpItem), "edit_profile");
		assertOnePage(helpOpenedBy(EventsListActivity.class, ViewIds.menuHelp), "list_schedules");
	}

	private static void assertOnePage(HelpActivity help, String key) {
		SparkViewFlipper flipper = (SparkViewFlipper) help.findViewById(R.id.help_flipper);
		assertEquals(1, flipper.getChildCount());
		// Page numbers start at 1 after the key, so list_profiles gives help/list_profiles1.html.
		assertEquals("file:///android_asset/help/" + key + "1.html", url(flipper, 0));
		assertEquals(View.GONE, help.findViewById(R.id.help_next).getVisibility());
	}

	private static String url(SparkViewFlipper flipper, int page) {
		return shadowOf((WebView) flipper.getChildAt(page)).getLastLoadedUrl();
	}

	private static HelpActivity helpOpenedBy(Class<? extends Activity> screen, int menuItem) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Clearing the earlier started activities makes getNextStartedActivity return the intent
		// from the help click, not one started during setup.
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).clickMenuItem(menuItem);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
	}
}
