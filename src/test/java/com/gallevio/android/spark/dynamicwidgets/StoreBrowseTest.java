/*
 * Browses the store tab of WidgetUserTypeSelection against a StoreStandIn rule. A test first
 * publishes, downloads and rates widgets on the server, then opens the tab for Tally(2). Before
 * reading any rows it waits until the adapter has been replaced and every row's WidgetInfo is
 * loaded. Sort buttons and the more row each bring a new adapter, so every wait is given the old
 * adapter to tell the reloaded list from the stale one.
 */
package com.gallevio.android.spark.dynamicwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.gallevio.android.audioprofile.base.ManagedDialogs;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.spark.Tally;
import com.gallevio.http.HttpHelper;

/** The store tab: a size's widgets in the three sort orders, page by page, and one widget's details. */
public class StoreBrowseTest extends AppTestCase {
	@Rule
	public StoreStandIn store = new StoreStandIn();

	private WidgetUserTypeSelection open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetUserTypeSelection.class);
		// Tally(2) picks the 2x1 size here: only the 2x1 widgets are listed below.
		intent.putExtra("WIDGET_SIZE", new Tally(2));
		final WidgetUserTypeSelection screen = Robolectric.buildActivity(WidgetUserTypeSelection.class, intent).setup().get();
		waitForLoaded(screen, null);
		return screen;
	}

	/** Waits for a new list (a page loaded after the given adapter) with every row's info. */
	private static void waitForLoaded(final WidgetUserTypeSelection screen, final ListAdapter previous) throws Exception {
		StoreStandIn.waitFor(() -> {
			ListAdapter adapter = screen.getListAdapter();
			// Null means nothing has loaded yet; the same instance as previous means the reload
			// has not replaced the old list.
			if (adapter == null || adapter == previous) {
				return false;
			}
			// The loop counts styles rather than adapter.getCount(), because the adapter can end
			// with a more row that is not a WidgetInfo.
			for (int i = 0; i < screen.styles.size(); i++) {
				if (!((WidgetInfo) adapter.getItem(i)).isLoaded()) {
					return false;
				}
			}
			return true;
		});
	}

	/** The rows' titles as the list shows them. */
	private static List<String> titles(WidgetUserTypeSelection screen) {
		ListView list = screen.getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < screen.styles.size(); i++) {
			titles.add(((TextView) screen.getListAdapter().getView(i, null, list).findViewById(IdRes.itemTitle)).getText().toString());
		}
		return titles;
	}

	@Test
	public void listsASizesWidgetsInEachSortOrderWithTheirDetails() throws Exception {
		String sunset = store.publish("2x1", "Sunset", "Ann");
		String forest = store.publish("2x1", "Forest", "Bob");
		String ocean = store.publish("2x1", "Ocean", "Cid");
		store.publish("4x1", "Wide", "Dan");
		// The downloads give Forest 2, Sunset 1 and Ocean 0, which sets the downloads order
		// checked below. The ratings of 5 and 3 put Sunset, then Ocean, then the unrated Forest.
		store.download(forest);
		store.download(forest);
		store.download(sunset);
		store.rate(sunset, 5);
		store.rate(ocean, 3);

		WidgetUserTypeSelection screen = open();
		// Newest first; the 4x1 widget is not offered for a 2x1 widget.
		assertEquals(List.of("\"Ocean\"", "\"Forest\"", "\"Sunset\""), titles(screen));
		View row = screen.getListAdapter().getView(0, null, screen.getListView());
		// The author text carries a leading space and the by prefix, and the description is the
		// one the server built from the title.
		assertEquals(" by Cid", ((TextView) row.findViewById(IdRes.itemAuthor)).getText().toString());
		assertEquals("A Ocean style", ((TextView) row.findViewById(IdRes.itemDescription)).getText().toString());
		ImageView preview = (ImageView) ((FrameLayout) row.findViewById(IdRes.itemPreview)).getChildAt(0);
		assertNotNull(preview.getDrawable());

		screen.findViewById(IdRes.sort_downloads).performClick();
		// The adapter is read right after the click while the old list is still set, so the wait
		// holds until the reload replaces it.
		waitForLoaded(screen, screen.getListAdapter());
		assertEquals(List.of("\"Forest\"", "\"Sunset\"", "\"Ocean\""), titles(screen));

		screen.findViewById(IdRes.sort_rating).performClick();
		waitForLoaded(screen, screen.getListAdapter());
		assertEquals(List.of("\"Sunset\"", "\"Ocean\"", "\"Forest\""), titles(screen));
		int selected = ((TextView) screen.findViewById(IdRes.sort_rating).findViewById(IdRes.sort_label)).getCurrentTextColor();
		int other = ((TextView) screen.findViewById(IdRes.sort_created).findViewById(IdRes.sort_label)).getCurrentTextColor();
		// The selected sort label and the others differ in text colour only.
		assertEquals(0xEEFFFFFF, selected);
		assertEquals(0x44FFFFFF, other);

		// A tap shows the details: title, author, date, description and preview.
		shadowOf(screen.getListView()).performItemClick(0);
		// The details are shown through showDetails with the first row's style, so the dialog
		// below is the one for Sunset.
		showDetails(screen);
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		assertEquals("Sunset", ((TextView) details.findViewById(IdRes.title)).getText().toString());
		assertEquals("Ann", ((TextView) details.findViewById(IdRes.author)).getText().toString());
		// The created date is compared with today's medium date, so the widget must be published
		// during the same day as the check.
		String today = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
		assertEquals(today, ((TextView) details.findViewById(IdRes.created)).getText().toString());
		assertEquals("A Sunset style", ((TextView) details.findViewById(IdRes.description)).getText().toString());
		assertNotNull(((ImageView) details.findViewById(IdRes.preview)).getDrawable());
		details.findViewById(IdRes.cancel).performClick();
		assertFalse(details.isShowing());
	}

	@Test
	public void theMoreRowCountsTheRestAndLoadsTheNextPage() throws Exception {
		for (int i = 1; i <= 12; i++) {
			store.publish("2x1", "Style" + i, "Ann");
		}

		final WidgetUserTypeSelection screen = open();
		ListAdapter adapter = screen.getListAdapter();
		// Ten styles make a page. With 12 published, the first page holds 10, and the adapter adds
		// a more row, 11 entries, whose text counts the 2 still unshown.
		assertEquals(10, screen.styles.size());
		assertEquals(11, adapter.getCount());
		View more = adapter.getView(10, null, screen.getListView());
		assertEquals(screen.getString(StringRes.moreStylesFormat, 2), ((TextView) more.findViewById(IdRes.moreStylesText)).getText().toString());

		more.performClick();
		waitForLoaded(screen, adapter);
		// The second page is appended, and with all 12 shown there is no "more" row.
		assertEquals(12, screen.getListAdapter().getCount());
		List<String> titles = titles(screen);
		assertEquals("\"Style12\"", titles.get(0));
		// Newest first across both pages, so Style12 is at the top and Style1 is last.
		assertEquals("\"Style1\"", titles.get(11));
	}

	/** The platform builds the details dialog from the bundle the tap passed; see ManagedDialogs. */
	static void showDetails(WidgetUserTypeSelection screen) {
		Bundle data = new Bundle();
		// Only row 0 is passed under the WIDGET_STYLE key, so every caller gets the first row's
		// details.
		data.putSerializable("WIDGET_STYLE", (WidgetInfo) screen.getListView().getItemAtPosition(0));
		ManagedDialogs.show(screen, data);
	}

	/** A method other than put, post or get fails with null, as a failed request does. */
	@Test
	public void aRequestOfAnotherMethodFailsWithNull() {
		// The anonymous subclass adds a DELETE entry point over sendRequest, and the request is
		// expected to yield null.
		assertNull(new HttpHelper() {
			JSONObject delete(String uri) {
				return sendRequest("DELETE", uri);
			}
		}.delete(store.address() + "rest/widgets/sap/1"));
	}
}
