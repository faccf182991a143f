/*
 * Layer identical to LayerLayer in attributes and drawing, whose final overrides only forward to
 * it, but written out as an XML element named background.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class BackgroundLayer extends LayerLayer {

    @Override
    protected final void initAttributes() {
        super.initAttributes();
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, ScaledPaint paint) {
        super.draw(canvas, matrix, paint);
    }

    @Override
    protected final String getTagName() {
        return "background";
    }

    private static final long serialVersionUID = 1L;

}
