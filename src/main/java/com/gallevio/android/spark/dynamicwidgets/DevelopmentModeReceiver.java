/*
 * Rebuilds a single widget on demand in development mode. createUpdateIntent wraps a widget id and
 * a provider class name in a broadcast. onReceive resolves that class and hands both to
 * DynamicWidgetBase for a redraw.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

public class DevelopmentModeReceiver extends BroadcastReceiver {

	private static final String ACTION_DEV_MODE_UPDATE = "com.gallevio.android.spark.dynamicwidgets.DEVELOPMENT_MODE_UPDATE";

	private static final String EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID";
	private static final String EXTRA_WIDGET_CLS = "EXTRA_WIDGET_CLS";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is stored first so that the static update path can reach it through
		// AppContext.
		AppContext.setContext(context);

		if (intent.getAction().equals(ACTION_DEV_MODE_UPDATE)) {
			int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);

			if (widgetId != -1) {
				String cls = intent.getStringExtra(EXTRA_WIDGET_CLS);

				try {
					// The class is loaded without being initialised. The isAssignableFrom check
					// below lets only widget provider classes be instantiated.
					Class widgetClass = Class.forName(cls, false, DevelopmentModeReceiver.class.getClassLoader());
					if (DynamicWidgetBase.class.isAssignableFrom(widgetClass))
						DynamicWidgetBase.updateWidgetOfClass(widgetId, widgetClass);
				} catch (ClassNotFoundException e) {
				}
			}
		}
	}

	public static PendingIntent createUpdateIntent(int widgetId, String widgetClass) {
		Intent intent = new Intent(ACTION_DEV_MODE_UPDATE);
		intent.putExtra(EXTRA_WIDGET_ID, widgetId);
		intent.putExtra(EXTRA_WIDGET_CLS, widgetClass);
		// The widget id doubles as the request code, so each widget gets its own PendingIntent.
		// FLAG_CANCEL_CURRENT replaces an earlier one for the same id; for example, widget 7's
		// previous click target is cancelled.
		return PendingIntent.getBroadcast(AppContext.getContext(), widgetId, intent,
			PendingIntent.FLAG_CANCEL_CURRENT);
	}
}
