package com.gallevio.android.audioprofile.base;

import android.content.ComponentName;

/**
 * Holds one widget entry's label, name, component, type and size. Only label, name, component and
 * type can be read back here.
 */
public final class WidgetConfig {
	
	private String label;
	private String name;
	private ComponentName component;
	private int type;
	private int width;
	private int height;
	private WidgetListActivity activity;
	
	public WidgetConfig(WidgetListActivity widgetlistactivity) {
		activity = widgetlistactivity;
	}
	
	public final void setSize(int i, int j) {
		width = i;
		height = j;
	}
	
	public final void setType(int i) {
		type = i;
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setComponent(ComponentName componentname) {
		component = componentname;
	}
	
	public final ComponentName getComponent() {
		return component;
	}
	
	public final void setLabel(String s) {
		label = s;
	}
	
	public final void setName(String s) {
		name = s;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final String getName() {
		return name;
	}
}
