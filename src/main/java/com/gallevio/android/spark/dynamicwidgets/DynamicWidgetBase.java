/*
 * Draws each app widget as bitmaps rendered from a style and pushes them through RemoteViews.
 * Three entry points all funnel into updateWidget: the system's onUpdate callback, the development
 * receiver through updateWidgetOfClass, and updateAllWidgets for every installed provider of a
 * given class. updateWidget picks a style (the one stored for the widget, a development file, or
 * the subclass default), lets the subclass configure views, runs the template engine and renders
 * three image layers. Any failure is turned into an error layout instead. Subclasses supply the
 * engine, size, definition flag, default style name and view setup.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

public abstract class DynamicWidgetBase extends AppWidgetProvider {
	protected abstract TemplateEngine getTemplateEngine();
	protected abstract String getDefaultStyleName();

	protected abstract Tally getSize();
	protected abstract boolean isHighDefinition();
	protected abstract void configureViews(int widgetId, RemoteViews views, DynamicWidgetStyle style);
	protected abstract void initialize();

	/**
	 * Set from the provider info's minimum width and height at the start of each update, before
	 * initialize is called.
	 */
	private int width;
	private int height;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is stored before delegating because the static update helpers obtain it only
		// through AppContext.
		AppContext.setContext(context);
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppContext.setContext(context);
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		for (int i = 0; i < appWidgetIds.length; i++) {
			int widgetId = appWidgetIds[i];
			updateWidget(widgetId, this);
		}
	}

	/**
	 * Renders with a fresh instance built by the class's no-argument constructor. If instantiation
	 * fails, the update is silently skipped.
	 */
	protected static void updateWidgetOfClass(int widgetId, Class cls) {
		DynamicWidgetBase widget = null;

		try {
			widget = (DynamicWidgetBase) cls.newInstance();
		} catch (Exception e) {
			return;
		}

		updateWidget(widgetId, widget);
	}

	protected static void updateAllWidgets(Class cls) {
		AppWidgetManager manager = AppWidgetManager.getInstance(AppContext.getContext());

		// Each installed provider is tried in turn. asSubclass throws ClassCastException for
		// providers that are not of cls, and the outer catch swallows it so the loop moves on.
		for (AppWidgetProviderInfo widgetInfo : manager.getInstalledProviders()) {
			try {
				Class widgetClass;
				try {
					widgetClass = Class.forName(widgetInfo.provider.getClassName()).asSubclass(cls);
				} catch (ClassNotFoundException e) {
					continue;
				}

				DynamicWidgetBase widget = null;

				try {
					widget = (DynamicWidgetBase) widgetClass.newInstance();
				} catch (Exception e) {
					continue;
				}

				// One instance is reused to update every placed widget of that provider class.
				int[] widgetIds = manager.getAppWidgetIds(new ComponentName(AppContext.getContext(), widgetClass));

				for (int j = 0; j < widgetIds.length; j++)
					updateWidget(widgetIds[j], widget);
			} catch (Exception e) {
			}
		}
	}

	private static void updateWidget(int widgetId, DynamicWidgetBase widget) {
		AppWidgetManager manager = AppWidgetManager.getInstance(AppContext.getContext());

		try {
			AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
			RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), LayoutIds.widget);
			boolean developmentMode = false;

			widget.width = info.minWidth;
			widget.height = info.minHeight;
			// A style stored for this id takes precedence. Only when none is saved does the code
			// fall back to the development file or the default style.
			DynamicWidgetStyle style = WidgetStyleStorage.loadStyle(widgetId);

			widget.initialize();

			WidgetPreferences prefs = WidgetPreferences.open(widgetId);

			if (style == null) {
				if (prefs.isDevelopment()) {
					developmentMode = true;

					// In development mode, tapping the frame re-runs this update, and the style is
					// reloaded from the recorded file each time.
					PendingIntent pi = DevelopmentModeReceiver.createUpdateIntent(widgetId, widget.getClass().getName());
					views.setOnClickPendingIntent(IdRes.widgetFrame, pi);
					String fileName = prefs.getFile();
					style = new DynamicWidgetStyle();
					style.loadFromPath(fileName);

					style.setSize(widget.getSize());
				} else {
					style = new DynamicWidgetStyle();

					style.setSize(widget.getSize());
					style.loadFromPath(widget.getDefaultStyleName());
				}
			}

			// Subclass view setup runs only outside development mode.
			if (!developmentMode)
				widget.configureViews(widgetId, views, style);

			// The size is set again on every path, including a stored style, before the template
			// engine processes the style.
			style.setSize(widget.getSize());
			style.applyProcessor(widget.getTemplateEngine());

			boolean highDefinition = widget.isHighDefinition();
			// Only the main bitmap is always set. The background and overlay layers are optional
			// and are left untouched when null.
			Bitmap widgetBitmap = style.renderBitmap(highDefinition);
			Bitmap layersBitmap = style.renderBackground(highDefinition);
			Bitmap rootBitmap = style.renderOverlay();

			views.setImageViewBitmap(IdRes.widgetImage, widgetBitmap);
			if (layersBitmap != null) {
				views.setImageViewBitmap(IdRes.layersImage, layersBitmap);
			}
			if (rootBitmap != null) {
				views.setImageViewBitmap(IdRes.rootImage, rootBitmap);
			}
			manager.updateAppWidget(widgetId, views);
		} catch (Throwable e) {
			RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), LayoutIds.widgetError);

			WidgetPreferences prefs = WidgetPreferences.open(widgetId);

			if (prefs.isDevelopment()) {
				// In development mode the error text shows the message in quotes plus the top
				// stack frame, and tapping the frame retries the update.
				String stack = (e.getStackTrace()[0] == null ? "" : e.getStackTrace()[0].toString());

				views.setTextViewText(IdRes.errorText, "\"" + e.getLocalizedMessage() + "\"\n" + stack);
				PendingIntent pi = DevelopmentModeReceiver.createUpdateIntent(widgetId, widget.getClass().getName());
				views.setOnClickPendingIntent(IdRes.widgetFrame, pi);
			}
			manager.updateAppWidget(widgetId, views);
		}
	}
}
