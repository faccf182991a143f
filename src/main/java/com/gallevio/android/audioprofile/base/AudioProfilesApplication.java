/*
 * Base application that turns Screen values into activity classes and starts them, and serves
 * widget templates from WidgetVariables. getInstance casts the application context held by
 * AppContext, so it only works while the running application is a subclass of this class.
 * launchScreen and getScreenClass both go through the subclass's resolveScreenClass.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Application;
import android.content.Intent;

import com.gallevio.android.audioprofile.widgets.WidgetVariables;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.TemplateProvider;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

public abstract class AudioProfilesApplication extends Application implements TemplateProvider {

	public static AudioProfilesApplication getInstance() {
		return (AudioProfilesApplication) AppContext.getContext().getApplicationContext();
	}
	
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void setup() {
	}

	public static void launchScreen(Screen screen) {
		Class type = AudioProfilesApplication.getInstance().resolveScreenClass(screen);
		
		// Starts from the current activity when AppContext has one, otherwise from the application
		// context.
		if (null != AppContext.getActivity()) {
			Intent intent = new Intent(AppContext.getActivity(), type);

			AppContext.getActivity().startActivity(intent);
		} else {
			Intent intent = new Intent(AppContext.getContext(), type);

			AppContext.getContext().startActivity(intent);
		}
		
	}
	
	public static Class getScreenClass(Screen screen) {
		return AudioProfilesApplication.getInstance().resolveScreenClass(screen);
	}
	
	/**
	 * Each concrete application maps every Screen to the activity class that launchScreen starts.
	 */
	protected abstract Class resolveScreenClass(Screen screen);

	@Override
	public final TemplateEngine getTemplate() {
		return WidgetVariables.getInstance();
	}

	public abstract String getBasePackage();

	public abstract boolean isUnlocked();

	public abstract void showAdScreen();

}
