/*
 * Defines alignment bit flags. For example, LEFT | TOP gives 0x05, and (mask & TOP) != 0 tests for
 * TOP.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

/**
 * Flags of a layer's "align" attribute. Each is a distinct bit, so that they can be or-ed into one
 * mask and tested one by one.
 */
public final class Alignment {

	public static final int LEFT = 0x01;

	public static final int RIGHT = 0x02;

	public static final int TOP = 0x04;

	public static final int BOTTOM = 0x08;

	public static final int CENTER_HORIZONTAL = 0x10;

	public static final int CENTER_VERTICAL = 0x20;

}
