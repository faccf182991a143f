/*
 * Base for the home-screen widgets. It reads the hd_widgets preference and uses WidgetVariables as
 * template engine. It also copies the active profile and situation into the template variables,
 * and makes a click on the root view send a triggerAction broadcast with the style's action and
 * the widget id. Subclasses supply only the size and the default layout.
 */
package com.gallevio.android.audioprofile.widgets;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.widgets.variables.ActiveProfile;
import com.gallevio.android.audioprofile.widgets.variables.ActiveSituation;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.DynamicWidgetBase;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

@SuppressWarnings("deprecation")
public abstract class DynamicWidget extends DynamicWidgetBase {
	
	@Override
	protected final boolean isHighDefinition() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
		// HD rendering is off unless the user enables hd_widgets.
		return prefs.getBoolean("hd_widgets", false);
	}
	
	@Override
	protected final TemplateEngine getTemplateEngine() {
		
		return WidgetVariables.getInstance();
	}
	

	@Override
	protected final void initialize() {
		
		// Active state is copied into the variable holders that the templates read from.
		ActiveProfile.setProfile(ActiveStateRegistry.getActiveProfile());
		ActiveSituation.setSituation(ActiveStateRegistry.getActiveEvent());
	}
	
	
	@Override
	protected final void configureViews(int appWidgetId, RemoteViews rv, DynamicWidgetStyle style) {
		
		/* Set click action */
		
		String action = style.getAction();
		
		if (action != null) {
			
			PendingIntent pendingIntent = null;
			
			// A null or empty action leaves the root view without a click intent.
			if (action != null && !action.equals("")) {
				
				Intent intent = new Intent(IntentActions.triggerAction);
				intent.putExtra("EXTRA_ACTION", action);
	
				intent.putExtra("EXTRA_WIDGETID", appWidgetId);
				// The widget id as request code keeps a separate PendingIntent for each widget;
				// FLAG_CANCEL_CURRENT replaces an earlier one, so the extras are always the
				// current ones.
				pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			}
			else {
				pendingIntent = null;
			}
			
			if (pendingIntent != null) {
				
				rv.setOnClickPendingIntent(ViewIds.widgetRoot, pendingIntent);
			}
		}
	}
	
	
	public static void refreshAll() {
		
		updateAllWidgets(DynamicWidget.class);
	}
}
