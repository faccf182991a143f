/*
 * Robolectric tests that open AudioProfilesWidgetStyleSelection on a 4x1 volume WidgetType with
 * three style pages. They drive the editor through its rows, dialogs, galleries and menu, then
 * read back the DynamicWidgetStyle or WidgetType from its result intent. tapRow() finds a row by
 * title and layer, collect() walks a dialog's views to reach its sliders or fields, and idle() or
 * idleFor() runs the main-looper tasks the editor posts before each check. The third test also
 * builds WidgetStoredTypeSelection to list, pick and delete the style the editor saved, so its
 * steps depend on the save coming first.
 */
package com.gallevio.android.spark.dynamicwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.widgets.AudioProfilesWidgetStyleSelection;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.RectLayer;
import com.gallevio.android.spark.dynamicwidgets.builder.TextLayer;

public class StyleEditorTest extends AppTestCase {

	/** Opens the app's style editor on the 4x1 volume type, as the widget configuration does. */
	private static AudioProfilesWidgetStyleSelection openEditor() {
		// The last argument is the action name; the stored-style test expects it back as the
		// picked type's name.
		WidgetType type = new WidgetType(StringIds.volumeTitle, "asset:///widget/content/4x1/2-volume.xml", "volume_popup");
		// Pages keep this order: the styles container gets one child per page, so in the second
		// test index 0 is background and index 2 is effect.
		type.addPage(StringIds.backgroundLayer, "widget/background");
		type.addPage(StringIds.decorationLayer, "widget/decoration");
		type.addPage(StringIds.effectLayer, "widget/effect");
		// Tally(4) selects the 4x1 size, which is also the folder the saved style lands in;
		// setup() takes the activity through create, start and resume so its views exist.
		Intent intent = new Intent().putExtra("WIDGET_SIZE", new Tally(4)).putExtra("WIDGET_TYPE", type);
		return Robolectric.buildActivity(AudioProfilesWidgetStyleSelection.class, intent).setup().get();
	}

	/** Taps the editor row with this title for this layer. */
	private static void tapRow(Activity editor, String title, String layer) {
		// A row matches on its exact title and on a label ending in ": " plus the layer. A label
		// ending ": profile" matches layer profile; one ending ": myprofile" does not. Only the
		// first match is clicked.
		LinearLayout rows = (LinearLayout) editor.findViewById(IdRes.layersContainer);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (((TextView) row.findViewById(IdRes.titleView)).getText().toString().equals(title)
				&& ((TextView) row.findViewById(IdRes.labelView)).getText().toString().endsWith(": " + layer)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + title + " for " + layer);
	}

	private static View preview(Activity editor) {
		// The tests compare this view by identity, so a redraw counts only when a new child is put
		// into the frame.
		return ((FrameLayout) editor.findViewById(IdRes.previewFrame)).getChildAt(0);
	}

	/**
	 * Depth-first, parent before children, so views come back in layout order; the colour dialog's
	 * four sliders arrive as alpha, red, green, blue.
	 */
	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), type, found);
	}

	private static void idle() {
		// Runs only tasks already due; tasks posted with a delay stay queued, which is why the
		// gallery test uses idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editsOfColoursFontsTextAndBarsRedrawThePreviewAndReturnWithTheStyle() {
		AudioProfilesWidgetStyleSelection editor = openEditor();
		View before = preview(editor);

		// The colour picker, with its opacity slider, gives the text half-transparent red.
		tapRow(editor, "Colour", "profile");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		List<View> sliders = new ArrayList<View>();
		collect(picker.getWindow().getDecorView(), SeekBar.class, sliders);
		// The first slider's parent is the alpha row, which is hidden unless the editor asked the
		// dialog to show it.
		assertEquals(View.VISIBLE, ((View) sliders.get(0).getParent()).getVisibility());
		// Alpha 0x80 with full red and no green or blue gives the 0x80ff0000 asserted at the end.
		int[] argb = { 0x80, 0xff, 0x00, 0x00 };
		for (int i = 0; i < 4; i++)
			((SeekBar) sliders.get(i)).setProgress(argb[i]);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once the picker is confirmed and the queue is idled, the preview must be a different
		// view.
		idle();
		assertNotSame(before, preview(editor));

		tapRow(editor, "Typeface", "profile");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);

		tapRow(editor, "Text", "profile");
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		List<View> fields = new ArrayList<View>();
		collect(rename.getWindow().getDecorView(), EditText.class, fields);
		((EditText) fields.get(0)).setText("Now .{ActiveProfile.getName()}");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		tapRow(editor, "Bar pattern", "volume");
		// Item 2 of the bar-pattern list sets dynamic:barDash to "3,3" on the volume layer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

		editor.findViewById(IdRes.returnButton).performClick();
		// Returning reports RESULT_OK, with the edited style under the WIDGET_STYLE extra.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		DynamicWidgetStyle style = (DynamicWidgetStyle) shadowOf(editor).getResultIntent().getSerializableExtra("WIDGET_STYLE");
		TextLayer text = (TextLayer) style.getRoot().findLayer("profile");
		assertEquals(0x80ff0000, text.getColor());
		assertEquals("asset:///widget/fonts/juice.ttf", text.getTypeface());
		assertEquals("Now .{ActiveProfile.getName()}", text.getText());
		assertEquals("3,3", style.getRoot().findLayer("volume").getAttribute("dynamic:barDash"));
	}

	@Test
	public void pickedPageStylesReplaceOrJoinTheTypesLayers() {
		AudioProfilesWidgetStyleSelection editor = openEditor();
		LinearLayout pages = (LinearLayout) editor.findViewById(IdRes.stylesContainer);
		assertEquals(3, pages.getChildCount());
		View before = preview(editor);

		// Item 0 of each page is the blank style; the background page lists dark, blue, clear.
		((Gallery) pages.getChildAt(0).findViewById(IdRes.galleryView)).setSelection(2);
		((Gallery) pages.getChildAt(2).findViewById(IdRes.galleryView)).setSelection(1);
		// Advances the looper clock by 500 ms, so tasks posted with a delay after the selections
		// also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotSame(before, preview(editor));

		editor.findViewById(IdRes.returnButton).performClick();
		DynamicWidgetStyle style = (DynamicWidgetStyle) shadowOf(editor).getResultIntent().getSerializableExtra("WIDGET_STYLE");
		RectLayer background = (RectLayer) style.getRoot().findLayer("background");
		assertEquals(0xcc1a3d6e, background.getFillColor());
		// The picked layer takes the place of the type's own, in the type's tree.
		assertSame(style.getRoot(), background.getRoot());
		assertEquals(0x33ffffff, ((RectLayer) style.getRoot().findLayer("effect")).getFillColor());
		// Layers that no page replaced, such as the profile text, stay in the returned tree.
		assertTrue(style.getRoot().findLayer("profile") instanceof TextLayer);
	}

	@Test
	public void savedStyleIsListedAmongStoredStylesToPickOrDelete() {
		// Saving needs external storage reported as mounted; getExternalFilesDir below reads that
		// same storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AudioProfilesWidgetStyleSelection editor = openEditor();
		// A picked font is stored beside the style, and deleted with it.
		tapRow(editor, "Typeface", "profile");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		shadowOf(editor).clickMenuItem(IdRes.saveItem);
		assertEquals(editor.getString(StringRes.savedMessage), ShadowToast.getTextOfLatestToast());
		File sizeDir = new File(AppContext.getContext().getExternalFilesDir("styles"), "4x1");
		// Exactly one entry for the 4x1 size, so the font stored beside the style adds no second
		// entry at this level.
		assertEquals(1, sizeDir.listFiles().length);

		WidgetStoredTypeSelection stored = Robolectric.buildActivity(WidgetStoredTypeSelection.class,
			new Intent().putExtra("WIDGET_SIZE", new Tally(4))).setup().get();
		ListView list = stored.getListView();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(editor.getString(StringIds.volumeTitle), ((TextView) row.findViewById(IdRes.itemTitle)).getText().toString());

		// With the storage mounted read-only the saved style is still listed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		ListView readOnly = Robolectric.buildActivity(WidgetStoredTypeSelection.class,
			new Intent().putExtra("WIDGET_SIZE", new Tally(4))).setup().get().getListView();
		assertEquals(1, readOnly.getAdapter().getCount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// Picked in the type picker's stored tab, it comes back as a changed type named by its action.
		shadowOf(list).performItemClick(0);
		WidgetType picked = (WidgetType) shadowOf(stored).getResultIntent().getSerializableExtra("WIDGET_TYPE");
		assertTrue(picked.isChanged());
		assertEquals("volume_popup", picked.getName());
		assertTrue(picked.getStyle().getRoot().findLayer("volume") != null);

		stored.openContextMenu(list.getChildAt(0));
		// Item 0 of the context menu starts deletion, and the next dialog is confirmed with its
		// positive button; idle() then lets the removal finish.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(editor.getString(StringRes.style_removed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		// The 4x1 folder itself must remain: listFiles() on a missing folder returns null and this
		// line would throw.
		assertFalse(sizeDir.listFiles().length > 0);
	}
}
