/*
 * Paint subclass whose constructor sets three quality flags, and which carries a scale pair for
 * the layers that draw with it.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Paint;

/**
 * Paint with anti-aliasing, bitmap filtering and dithering always on, plus an x/y scale stored
 * alongside it.
 */
public final class ScaledPaint extends Paint {

	/**
	 * Both are 0 until setScale runs. They are private and stored only, so they do not change how
	 * the Paint itself draws.
	 */
	private float scaleX;
	private float scaleY;

	public ScaledPaint() {
		super(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	public void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

}
