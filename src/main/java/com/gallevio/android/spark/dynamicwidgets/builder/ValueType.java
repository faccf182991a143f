package com.gallevio.android.spark.dynamicwidgets.builder;

/**
 * Indicates the datatype of a LayerProperty.
 * @see LayerProperty#getType()
 */
public enum ValueType {
	/**
	 * Each constant selects a parse rule in setFromString and an output format in formatValue.
	 */
	String, Integer, Double, Float, Boolean, TextStyle, Color, Fill, Scale, Align, Typeface
}
