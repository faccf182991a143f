/*
 * A test home screen: it installs each widget provider's info with Robolectric's AppWidgetManager
 * shadow once, creates widgets of it with the app's widget layout, and reads back their views and
 * drawn bitmaps. Other widget tests place widgets through it and inspect them through it.
 */
package com.gallevio.android.audioprofile.widgets;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowAppWidgetManager;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.IdRes;
import com.gallevio.android.spark.dynamicwidgets.LayoutIds;

/**
 * The home screen of the tests: places the app's widgets through Robolectric's AppWidgetManager,
 * with the provider info that the launcher reads from the manifest, and reads back what they show.
 */
public final class PlacedWidgets {

	/**
	 * Robolectric's shadow of the app's AppWidgetManager, the host every widget here is placed on.
	 */
	public static ShadowAppWidgetManager host() {
		return shadowOf(AppWidgetManager.getInstance(AppContext.getContext()));
	}

	/** Places one widget of the provider, cells wide, and returns its id. */
	public static int place(Class<? extends AppWidgetProvider> provider, int cells) {
		Context context = AppContext.getContext();
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(context, provider);
		info.label = provider.getSimpleName();
		// 74 per cell less 2: 2 cells give 146 and 4 give 294; the height is fixed at one row of
		// 72.
		info.minWidth = 74 * cells - 2;
		info.minHeight = 72;
		// The configure activity is named Configuration plus the provider's simple name, e.g.
		// ConfigurationDynamicWidget2x1.
		info.configure = new ComponentName(context, "com.gallevio.android.audioprofile.widgets.Configuration" + provider.getSimpleName());
		// The provider info is added only the first time, however many widgets of that provider a
		// test places.
		boolean installed = false;
		for (AppWidgetProviderInfo known : AppWidgetManager.getInstance(context).getInstalledProviders())
			installed |= known.provider.equals(info.provider);
		if (!installed)
			host().addInstalledProvider(info);
		// The widget is created on the shared widget layout and then given this info under its id.
		int id = host().createWidget(provider, LayoutIds.widget);
		host().putWidgetInfo(id, info);
		return id;
	}

	public static View view(int id) {
		return host().getViewFor(id);
	}

	/** The widget's main picture, or null while it shows the error layout. */
	public static Bitmap image(int id) {
		ImageView image = (ImageView) view(id).findViewById(IdRes.widgetImage);
		// The drawable is cast to BitmapDrawable, so the image view must hold a bitmap whenever it
		// exists.
		return image == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}
}
