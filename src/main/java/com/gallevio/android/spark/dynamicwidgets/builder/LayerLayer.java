/*
 * Plain container layer whose drawing and behaviour come entirely from BaseWidgetLayer; it
 * serializes as a "layer" tag.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class LayerLayer extends BaseWidgetLayer {
	private static final long serialVersionUID = 1L;

	@Override
	public void draw(Canvas c, Matrix matrix, ScaledPaint paint) {
		super.draw(c, matrix, paint);
	}
	
	@Override
	protected String getTagName() {
		return "layer";
	}
}
