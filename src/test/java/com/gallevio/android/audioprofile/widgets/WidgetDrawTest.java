package com.gallevio.android.audioprofile.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.BroadcastSender;
import com.gallevio.android.audioprofile.base.DefaultProfiles;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.IdRes;
import com.gallevio.android.spark.dynamicwidgets.WidgetPreferences;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetDrawTest extends AppTestCase {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static List<AudioProfile> defaultProfiles() throws Exception {
		DefaultProfiles.createDefaultProfiles();
		return ProfileStore.getInstance().getProfiles();
	}

	@Test
	public void widgetDrawsTheActiveProfileAndRedrawsAfterAnActivation() throws Exception {
		List<AudioProfile> profiles = defaultProfiles();
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);

		BroadcastSender.sendProfileBroadcast(profiles.get(0));
		Bitmap normal = PlacedWidgets.image(id);
		assertEquals(222, normal.getWidth());
		assertEquals(111, normal.getHeight());

		BroadcastSender.sendProfileBroadcast(profiles.get(1));
		Bitmap silent = PlacedWidgets.image(id);
		assertFalse(normal.sameAs(silent));

		BroadcastSender.sendProfileBroadcast(profiles.get(0));
		assertTrue(normal.sameAs(PlacedWidgets.image(id)));
	}

	@Test
	public void ringerModeChangeRedrawsWithTheCurrentProfile() throws Exception {
		List<AudioProfile> profiles = defaultProfiles();
		int id = PlacedWidgets.place(DynamicWidget1x1.class, 1);
		WidgetStyleStorage.saveStyle(loaded("asset:///widget/content/1x1/4-profile-1x1.xml", 1), id);
		BroadcastSender.sendProfileBroadcast(profiles.get(0));
		Bitmap normal = PlacedWidgets.image(id);

		ActiveStateRegistry.setActiveProfile(profiles.get(2));
		assertTrue(normal.sameAs(PlacedWidgets.image(id)));
		AppContext.getContext().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
			.putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE));
		idle();

		assertFalse(normal.sameAs(PlacedWidgets.image(id)));
	}

	@Test
	public void developmentWidgetRedrawsItsStyleFileOnTap() throws Exception {
		Context context = AppContext.getContext();
		int id = PlacedWidgets.place(DynamicWidget4x1.class, 4);
		File file = new File(context.getFilesDir(), "style.xml");
		writeRect(file, "#ffff0000");
		context.getSharedPreferences(WidgetPreferences.getPreferencesName(id), Context.MODE_PRIVATE).edit()
			.putBoolean(WidgetPreferences.PREFS_DEVELOPMENT, true)
			.putString(WidgetPreferences.PREFS_FILE, file.getAbsolutePath()).commit();
		DynamicWidget.refreshAll();
		assertEquals(Color.RED, PlacedWidgets.image(id).getPixel(200, 50));

		writeRect(file, "#ff0000ff");
		PlacedWidgets.view(id).findViewById(IdRes.widgetFrame).performClick();
		idle();

		assertEquals(Color.BLUE, PlacedWidgets.image(id).getPixel(200, 50));
	}

	@Test
	public void volumeBarsReachTheTopOfTheirTrackAtFullVolume() throws Exception {
		AudioManager audio = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setStreamMaxVolume(15);
		for (int stream = 0; stream <= AudioManager.STREAM_NOTIFICATION; stream++)
			audio.setStreamVolume(stream, 15, 0);
		int id = PlacedWidgets.place(DynamicWidget2x1.class, 2);
		WidgetStyleStorage.saveStyle(loaded("asset:///widget/content/volume.xml", 2), id);

		DynamicWidget.refreshAll();

		// The track runs from y 81 up to y 10; a full bar covers it in its end colour, red.
		Bitmap image = PlacedWidgets.image(id);
		int barPixels = 0;
		for (int x = 0; x < image.getWidth(); x++)
			if (Color.red(image.getPixel(x, 12)) > 200 && Color.green(image.getPixel(x, 12)) < 100)
				barPixels++;
		assertTrue(barPixels > 0);
	}

	private static DynamicWidgetStyle loaded(String path, int cells) {
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		assertTrue(style.loadFromPath(path));
		style.setSize(new Tally(cells));
		return style;
	}

	private static void writeRect(File file, String color) throws Exception {
		FileWriter writer = new FileWriter(file);
		writer.write("<widget><rect id=\"r\" color=\"" + color + "\"/></widget>");
		writer.close();
	}
}
