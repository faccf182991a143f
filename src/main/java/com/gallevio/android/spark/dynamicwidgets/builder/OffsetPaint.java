package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Paint;

/**
 * Paint with anti-aliasing, bitmap filtering and dithering always on, plus an x/y offset stored
 * alongside it.
 */
public final class OffsetPaint extends Paint {

	private float offsetX;
	private float offsetY;

	public OffsetPaint() {
		super(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	public void setOffset(float offX, float offY) {
		offsetX = offX;
		offsetY = offY;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

}
