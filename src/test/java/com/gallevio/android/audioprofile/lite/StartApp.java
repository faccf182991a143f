/*
 * Starts the lite app the way the launcher would and reports what its first screen shows: the
 * application and activity classes, then every visible non-empty text in view-tree order. When
 * Robolectric runs with native graphics, it also lays the window out at a fixed 480 by 800 pixels
 * and saves a drawing of it as a PNG.
 */
package com.gallevio.android.audioprofile.lite;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;

/**
 * The README's start command: Robolectric creates ApplicationLite from the manifest and starts the
 * launcher activity; the texts on its screen are printed and, with Robolectric's native graphics
 * (-Drobolectric.graphicsMode=NATIVE), a picture of it is saved as target/dashboard.png.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		// Runs work the activity posted during setup, so texts that are set late appear too.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		// The picture needs native graphics; in any other mode the run ends after the texts.
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
			System.out.println("Picture: needs -Drobolectric.graphicsMode=NATIVE");
			return;
		}

		// EXACTLY fixes the window at 480 by 800 pixels whatever size Robolectric gave it, so
		// measure and layout match the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if there is
		// no target directory there.
		File png = new File("target/dashboard.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Both INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses are printed too; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
