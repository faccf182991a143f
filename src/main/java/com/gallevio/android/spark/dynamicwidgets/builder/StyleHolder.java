package com.gallevio.android.spark.dynamicwidgets.builder;

/**
 * Acts as a data container for a DynamicWidgetStyle.
 */
public final class StyleHolder {

	/**
	 * A plain mutable holder; the style is null until setStyle is called.
	 */
	private DynamicWidgetStyle style;

	public final void setStyle(DynamicWidgetStyle style) {
		this.style = style;
	}

	public final DynamicWidgetStyle getStyle() {
		return this.style;
	}
}
