/*
 * Tests the list of placed widgets that is reached from the settings screen. Two widgets are
 * placed, and only the 1x1 one gets a saved style. The list shows each widget's class name and id,
 * a size title and a preview. Tapping a row must start that widget's own configuration activity
 * with its app-widget id.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.widgets.ConfigurationDynamicWidget4x1;
import com.gallevio.android.audioprofile.widgets.DynamicWidget1x1;
import com.gallevio.android.audioprofile.widgets.DynamicWidget4x1;
import com.gallevio.android.audioprofile.widgets.PlacedWidgets;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;

public class WidgetListTest extends AppTestCase {

	@Test
	public void settingsOpenTheListOfPlacedWidgetsWithSizeAndPreview() {
		// place returns the widget id, which later appears in the row description and in the
		// configuration intent.
		int small = PlacedWidgets.place(DynamicWidget1x1.class, 1);
		int wide = PlacedWidgets.place(DynamicWidget4x1.class, 4);
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		// The style is sized to one cell, loaded from a bundled 1x1 layout and saved under the
		// small widget's id, so only that row has a style to render.
		style.setSize(new Tally(1));
		style.loadFromPath("asset:///widget/content/1x1/icon-1x1.xml");
		WidgetStyleStorage.saveStyle(style, small);

		GeneralConfigActivity settings = Robolectric.buildActivity(GeneralConfigActivity.class).setup().get();
		ListView preferences = settings.getListView();
		// The "widget_list" preference is found by scanning the adapter by key rather than by a
		// fixed position. Clicking it should start the list activity.
		for (int i = 0; i < preferences.getAdapter().getCount(); i++)
			if ("widget_list".equals(((Preference) preferences.getAdapter().getItem(i)).getKey()))
				shadowOf(preferences).performItemClick(i);
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(WidgetListActivity.class.getName(), opened.getComponent().getClassName());

		WidgetListActivity list = Robolectric.buildActivity(WidgetListActivity.class, opened).setup().get();
		ListView rows = list.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		// getView is called directly with no convertView, so each row is built whether or not the
		// ListView has laid it out yet.
		View smallRow = rows.getAdapter().getView(0, null, rows);
		View wideRow = rows.getAdapter().getView(1, null, rows);
		// The styled 1x1 widget is titled "72x72".
		assertEquals("72x72", ((TextView) smallRow.findViewById(ViewIds.widgetTitle)).getText().toString());
		assertEquals("DynamicWidget1x1 (" + small + ")", ((TextView) smallRow.findViewById(ViewIds.widgetDescription)).getText().toString());
		assertEquals("DynamicWidget4x1 (" + wide + ")", ((TextView) wideRow.findViewById(ViewIds.widgetDescription)).getText().toString());

		// The configured widget shows its style at half size; the other keeps the placeholder.
		ImageView preview = (ImageView) ((FrameLayout) smallRow.findViewById(ViewIds.widgetPreview)).getChildAt(0);
		assertEquals(55, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		ImageView placeholder = (ImageView) ((FrameLayout) wideRow.findViewById(ViewIds.widgetPreview)).getChildAt(0);
		// The placeholder is only checked to differ from the 55-pixel styled preview, not against
		// an exact size.
		assertTrue(((BitmapDrawable) placeholder.getDrawable()).getBitmap().getWidth() != 55);

		// Tapping a row opens that widget's configuration, as the launcher does.
		shadowOf(rows).performItemClick(1);
		Intent configure = shadowOf(list).getNextStartedActivity();
		assertEquals(ConfigurationDynamicWidget4x1.class.getName(), configure.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check instead of passing by chance.
		assertEquals(wide, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}
}
