/*
 * Walks the 2x1 widget's configuration activity as a launcher would, from the type picker through
 * the "Customise style?" dialog, the style editor and the preferences. Every child activity is
 * built by hand from the intent the configuration started for result, and its result is handed
 * back to the configuration. The tests then check the configuration's result code and the style
 * stored for the widget id.
 */
package com.gallevio.android.audioprofile.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.dynamicwidgets.IdRes;
import com.gallevio.android.spark.dynamicwidgets.WidgetStoredTypeSelection;
import com.gallevio.android.spark.dynamicwidgets.WidgetTypeSelection;
import com.gallevio.android.spark.dynamicwidgets.WidgetTypeSelectionTabs;
import com.gallevio.android.spark.dynamicwidgets.WidgetUserTypeSelection;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;

public class WidgetConfigurationTest extends AppTestCase {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the finished child's result back to the configuration, as the system does. */
	private static void returnResult(Activity configuration, Intent started, Activity child) {
		// The child must already be finishing; its result code and intent are delivered to the
		// configuration against the intent that started it.
		ShadowActivity shadow = shadowOf(child);
		assertTrue(child.isFinishing());
		shadowOf(configuration).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Opens the configuration as the launcher does for a new widget, up to the picked type's question. */
	private static ConfigurationDynamicWidget2x1 pickType(int widgetId, int position) {
		// Opens the configuration with ACTION_APPWIDGET_CONFIGURE and the widget id, the way the
		// launcher does.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		ConfigurationDynamicWidget2x1 configuration = Robolectric.buildActivity(ConfigurationDynamicWidget2x1.class, configure)
			.setup().get();
		// Runs 300 ms of queued main-looper work, after which the type picker must have been
		// started for result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		Intent picker = shadowOf(configuration).getNextStartedActivityForResult().intent;
		WidgetTypeSelectionTabs tabs = Robolectric.buildActivity(WidgetTypeSelectionTabs.class, picker).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		// The stored and user tabs are only checked to open the right activities; the type is
		// picked from the Styles tab.
		assertEquals(WidgetStoredTypeSelection.class.getName(),
			shadowOf(host.getSpecByTag("Stored styles")).getContentAsIntent().getComponent().getClassName());
		assertEquals(WidgetUserTypeSelection.class.getName(),
			shadowOf(host.getSpecByTag("User Styles")).getContentAsIntent().getComponent().getClassName());

		// The Styles tab lists the eight built-in 2x1 types, each with its preview.
		Intent stylesTab = shadowOf(host.getSpecByTag("Styles")).getContentAsIntent();
		WidgetTypeSelection types = Robolectric.buildActivity(WidgetTypeSelection.class, stylesTab).setup().get();
		ListView list = types.getListView();
		assertEquals(8, list.getAdapter().getCount());
		// Positions 0, 1 and 2 are used, so each test works from a different built-in type.
		shadowOf(list).performItemClick(position);
		returnResult(configuration, picker, types);
		return configuration;
	}

	/** Answers Yes to "Customise style?", which opens the style editor, and leaves it by the given button. */
	private static void leaveStyleEditorBy(Activity configuration, int buttonId) {
		// The positive button of the newest dialog answers the customise question.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent editorIntent = shadowOf(configuration).getNextStartedActivityForResult().intent;
		AudioProfilesWidgetStyleSelection editor = Robolectric.buildActivity(AudioProfilesWidgetStyleSelection.class,
			editorIntent).setup().get();
		editor.findViewById(buttonId).performClick();
		returnResult(configuration, editorIntent, editor);
	}

	@Test
	public void newWidgetIsConfiguredThroughTypeStyleEditorAndPreferences() throws Exception {
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);
		ConfigurationDynamicWidget2x1 configuration = pickType(id, 2);

		// "Customise style?" Yes opens the style editor on the picked volume type.
		leaveStyleEditorBy(configuration, IdRes.returnButton);

		// The preferences offer the type's action first; the user picks the dashboard instead.
		Intent preferencesIntent = shadowOf(configuration).getNextStartedActivityForResult().intent;
		AudioProfilesWidgetPreferences preferences = Robolectric.buildActivity(AudioProfilesWidgetPreferences.class,
			preferencesIntent).setup().get();
		ListView rows = preferences.getListView();
		// One preference row; its choice dialog starts checked at index 2 and index 3 is picked.
		// With the offered action order this is volume_popup, replaced by open_dashboard, which
		// the stored action below confirms.
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, actions.getListView().getCheckedItemPosition());
		shadowOf(actions).clickOnItem(3);
		// The preference posts its dismissal to the dialog's window, which Robolectric never runs.
		actions.dismiss();
		idle();
		preferences.findViewById(IdRes.confirmButton).performClick();
		returnResult(configuration, preferencesIntent, preferences);

		// RESULT_OK with the widget id is how a configuration activity tells the launcher to keep
		// the widget.
		assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());
		assertEquals(id, shadowOf(configuration).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(configuration.isFinishing());
		DynamicWidgetStyle stored = WidgetStyleStorage.loadStyle(id);
		assertEquals("open_dashboard", stored.getAction());
		assertNotNull(stored.getRoot().findLayer("volume"));
		// A bitmap means the widget was drawn rather than left on the error layout.
		assertNotNull(PlacedWidgets.image(id));

		// A tap on the widget's root must open the dashboard; nextScreen skips an ad screen that
		// may come first.
		PlacedWidgets.view(id).findViewById(ViewIds.widgetRoot).performClick();
		idle();
		assertEquals(AudioProfilesApplication.getScreenClass(Screen.Dashboard).getName(),
			WidgetTriggerTest.nextScreen().getComponent().getClassName());
	}

	@Test
	public void declinedCustomisationPlacesThePickedStyleAsItIs() {
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);
		ConfigurationDynamicWidget2x1 configuration = pickType(id, 1);

		// The negative button declines customising.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		// No activity is started after declining: the picked style is stored as it is.
		assertNull(shadowOf(configuration).getNextStartedActivityForResult());
		assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());
		assertEquals("open_situation", WidgetStyleStorage.loadStyle(id).getAction());
		// Size 2 matches the two cells the widget was placed with.
		assertEquals(2, WidgetStyleStorage.loadStyle(id).getSize().getValue());
		assertNotNull(WidgetStyleStorage.loadStyle(id).getRoot().findLayer("situation"));
	}

	@Test
	public void cancellingTheStyleEditorLeavesTheWidgetUnconfigured() {
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);
		ConfigurationDynamicWidget2x1 configuration = pickType(id, 0);
		// The editor's finish button acts as a cancel.
		leaveStyleEditorBy(configuration, IdRes.finishButton);

		assertEquals(Activity.RESULT_CANCELED, shadowOf(configuration).getResultCode());
		assertTrue(configuration.isFinishing());
		// Nothing is stored for the widget id after the cancel.
		assertNull(WidgetStyleStorage.loadStyle(id));
	}
}
