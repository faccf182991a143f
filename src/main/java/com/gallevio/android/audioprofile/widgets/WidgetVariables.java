/*
 * Holds one shared TemplateEngine whose package name points at the widgets.variables package.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

public final class WidgetVariables extends TemplateEngine {
	private static final long serialVersionUID = 1L;
	
	private static WidgetVariables instance = null;
	
	private WidgetVariables() {}
	
	/**
	 * Created on the first call and reused on every later one.
	 */
	public static WidgetVariables getInstance() {
		if(instance == null) {
			instance = new WidgetVariables();
		}
		
		return instance;
	}

	@Override
	protected final String getPackageName() {
		return "com.gallevio.android.audioprofile.widgets.variables";
	}
}
