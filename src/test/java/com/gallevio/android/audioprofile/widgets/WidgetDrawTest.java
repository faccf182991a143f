/*
 * Checks what the placed widgets draw by reading the description Robolectric's legacy graphics
 * keep for each bitmap. A canvas shadow adds text drawn on paths and every line to that
 * description. The tests set up profiles, the active situation, styles or audio state, then send
 * the broadcast or tap that makes the widget redraw, and compare the description of the widget's
 * image. Two helpers load or write styles.
 */
package com.gallevio.android.audioprofile.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.BroadcastSender;
import com.gallevio.android.audioprofile.base.DefaultProfiles;
import com.gallevio.android.audioprofile.base.EventStore;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.events.BaseSparkEvent;
import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.WidgetPreferences;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.ScaledPaint;
import com.gallevio.android.spark.dynamicwidgets.builder.RectLayer;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;

/**
 * Reads what the widgets drew from the description that Robolectric's legacy graphics keep for
 * each bitmap (its size, and each bitmap drawn on it with that bitmap's own description).
 */
@Config(shadows = WidgetDrawTest.RecordingCanvas.class)
public class WidgetDrawTest extends AppTestCase {

	/** Legacy Canvas, also noting in the bitmap's description the text drawn on a path and each line. */
	@Implements(Canvas.class)
	public static class RecordingCanvas extends ShadowLegacyCanvas {
		/**
		 * Records only the text, with no position, so tests can check wording and order but not
		 * placement.
		 */
		@Implementation
		protected void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
			appendDescription("\ntext " + text);
		}

		@Override
		@Implementation
		protected void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			super.drawLine(startX, startY, stopX, stopY, paint);
			appendDescription("\nline " + startX + "," + startY + " " + stopX + "," + stopY);
		}
	}

	private static String drawn(int id) {
		// The description of the bitmap the widget's image view currently holds.
		return shadowOf(PlacedWidgets.image(id)).getDescription();
	}

	@SuppressWarnings("unchecked")
	private static List<AudioProfile> defaultProfiles() throws Exception {
		// Creates the default profiles in the store; the tests use the first two of the returned
		// list.
		DefaultProfiles.createDefaultProfiles();
		return ProfileStore.getInstance().getProfiles();
	}

	@Test
	public void widgetDrawsTheActiveProfileAndSituationAndRedrawsAfterAnActivation() throws Exception {
		List<AudioProfile> profiles = defaultProfiles();
		DefaultEvent work = new DefaultEvent();
		((BaseSparkEvent) work).setName("Work");
		EventStore.getInstance().addEvent(work);
		// Work is made the active situation before the widget is placed, so the first drawing
		// shows it.
		ActiveStateRegistry.setActiveEvent(work);
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);

		// The profile broadcast is what triggers the drawing read below.
		BroadcastSender.sendProfileBroadcast(profiles.get(0));
		String first = drawn(id);
		// 111 per cell: the 2x1 widget draws at 222 x 111, the 1x1 at 111 x 111 and the 4x1 at 444
		// x 111.
		assertTrue(first, first.startsWith("Bitmap (222 x 111)"));
		// The profile name is drawn immediately before the situation name.
		assertTrue(first, first.contains("\ntext " + profiles.get(0).getName() + "\ntext Work"));

		BroadcastSender.sendProfileBroadcast(profiles.get(1));
		// Only the profile's name may differ between the two drawings.
		assertEquals(first.replace(profiles.get(0).getName(), profiles.get(1).getName()), drawn(id));
	}

	@Test
	public void ringerModeChangeRedrawsTheChosenStyleWithTheProfileNoLongerInForce() throws Exception {
		List<AudioProfile> profiles = defaultProfiles();
		int id = PlacedWidgets.place(DynamicWidget1x1.class, 1);
		// A chosen 1x1 style whose whole drawing is the profile name.
		WidgetStyleStorage.saveStyle(loaded("asset:///widget/content/1x1/4-profile-1x1.xml", 1), id);
		BroadcastSender.sendProfileBroadcast(profiles.get(0));
		String name = profiles.get(0).getName();
		assertEquals("Bitmap (111 x 111)\ntext " + name, drawn(id));

		// The ringer is switched outside the app, so the active profile no longer holds.
		Context context = AppContext.getContext();
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
			.putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE));
		shadowOf(Looper.getMainLooper()).idle();

		// The profile that no longer holds is drawn in parentheses.
		assertEquals("Bitmap (111 x 111)\ntext (" + name + ")", drawn(id));
	}

	@Test
	public void developmentWidgetRedrawsItsStyleFileOnTap() throws Exception {
		Context context = AppContext.getContext();
		int id = PlacedWidgets.place(DynamicWidget4x1.class, 4);
		// The launcher drew it first with its default style and action.
		DynamicWidget.refreshAll();
		File file = new File(context.getFilesDir(), "style.xml");
		writeText(file, "Red");
		// Development mode plus a file path make the widget draw the style from that file.
		context.getSharedPreferences(WidgetPreferences.getPreferencesName(id), Context.MODE_PRIVATE).edit()
			.putBoolean(WidgetPreferences.PREFS_DEVELOPMENT, true)
			.putString(WidgetPreferences.PREFS_FILE, file.getAbsolutePath()).commit();
		DynamicWidget.refreshAll();
		assertEquals("Bitmap (444 x 111)\ntext Red", drawn(id));

		writeText(file, "Blue");
		// A tap on the home screen goes to the view on top where it lands.
		View widget = PlacedWidgets.view(id);
		// The widget view is put into an activity so touch events reach it.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Down at (10, 10), then up 50 ms later at the same point, make one tap.
		widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();

		// The tap reloads the file, so the new text is drawn.
		assertEquals("Bitmap (444 x 111)\ntext Blue", drawn(id));
	}

	@Test
	public void volumeBarsReachTheTopOfTheirTrackAtFullVolume() throws Exception {
		AudioManager audio = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Maximum 15 and every stream from 0 to STREAM_NOTIFICATION at 15, so every bar is full.
		shadowOf(audio).setStreamMaxVolume(15);
		for (int stream = 0; stream <= AudioManager.STREAM_NOTIFICATION; stream++)
			audio.setStreamVolume(stream, 15, 0);
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);
		WidgetStyleStorage.saveStyle(loaded("asset:///widget/content/volume.xml", 2), id);

		DynamicWidget.refreshAll();

		// Each bar draws its track from y 81 up to y 10, then the bar over it; a full bar ends there too.
		int lines = 0;
		for (String line : drawn(id).split("\n"))
			if (line.startsWith("line ")) {
				lines++;
				// The \1 backreference makes both ends share one x; each line must run from y 81
				// to y 10, with an optional "transformed" suffix after it.
				assertTrue(line, line.matches("line (\\d+)\\.0,81\\.0 \\1\\.0,10\\.0( transformed .*)?"));
			}
		// Lines come as track and bar pairs, and at least one pair must be drawn.
		assertTrue(lines > 0 && lines % 2 == 0);
	}

	@Test
	public void aLayersBlendModeIsNotPassedOnToTheLayersDrawnAfterIt() {
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		RectLayer cut = new RectLayer();
		cut.setAttribute("xfermode", "dstout");
		style.getRoot().addLayer(cut);
		style.getRoot().addLayer(new RectLayer());
		ScaledPaint paint = new ScaledPaint();
		// One shared paint is drawn through both layers on a 111 x 111 bitmap; after the second
		// layer it must carry no xfermode.
		style.getRoot().draw(new Canvas(Bitmap.createBitmap(111, 111, Bitmap.Config.ARGB_8888)), new Matrix(), paint);
		assertNull(paint.getXfermode());
	}

	private static DynamicWidgetStyle loaded(String path, int cells) {
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		// Loading must succeed before the size in cells is set.
		assertTrue(style.loadFromPath(path));
		style.setSize(new Tally(cells));
		return style;
	}

	private static void writeText(File file, String text) throws Exception {
		FileWriter writer = new FileWriter(file);
		// A minimal style: one text element holding the given text.
		writer.write("<widget><text id=\"t\">" + text + "</text></widget>");
		writer.close();
	}
}
