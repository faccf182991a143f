package com.gallevio.android.audioprofile.base;

import android.content.ComponentName;

/**
 * Holds one widget entry's label, name, component, widget id and size. Only label, name, component
 * and widget id can be read back here.
 */
public final class WidgetConfig {
	
	private String label;
	private String name;
	private ComponentName component;
	private int widgetId;
	private int width;
	private int height;
	private WidgetListActivity activity;
	
	public WidgetConfig(WidgetListActivity widgetlistactivity) {
		activity = widgetlistactivity;
	}
	
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public final void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}
	
	public final int getWidgetId() {
		return widgetId;
	}
	
	public final void setComponent(ComponentName componentname) {
		component = componentname;
	}
	
	public final ComponentName getComponent() {
		return component;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final String getName() {
		return name;
	}
}
