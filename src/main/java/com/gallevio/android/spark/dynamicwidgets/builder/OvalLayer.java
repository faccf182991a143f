/*
 * Draws a filled oval with an optional outline sized to the layer. It inherits from ImageLayer but
 * draws its shape directly instead of a loaded bitmap, and serializes only its properties.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gallevio.android.spark.Tally;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class OvalLayer extends ImageLayer {
	
	private static final long serialVersionUID = 1L;
	private int mFillColor;
	private int mStrokeColor;
	private int mStrokeWidth;

	@Override
	protected final void initAttributes() {
		super.initAttributes();

		// The defaults are a transparent fill, a transparent stroke and a width of 5, so no
		// outline shows until strokeColor gets a non-zero alpha.
		putAttribute("color", new LayerProperty(ValueType.Color, Color.TRANSPARENT, "mFillColor"));
		putAttribute("strokeColor", new LayerProperty(ValueType.Color, Color.TRANSPARENT, "mStrokeColor"));
		putAttribute("stroke", new LayerProperty(ValueType.Integer, 5, "mStrokeWidth"));

	}

	
	@Override
	protected final void onDraw(Canvas c, Matrix matrix, ScaledPaint basePaint) {
		int h = getHeight();
		int w = getWidth();
		int stroke = 0;
		
		if ( Color.alpha(mStrokeColor)!=0 ) {
			stroke = mStrokeWidth;
		}
		
		Paint paint = new Paint(basePaint);
		// Android centres a stroke on the shape's edge, so a width of 2*stroke places stroke
		// pixels inside the bounds; for example, a stroke of 5 gives a width of 10. A transparent
		// stroke colour gives a width of 0.
		paint.setStrokeWidth(2*stroke);		
		paint.setColor(mFillColor);
		paint.setStyle(Paint.Style.FILL);
		
		RectF r = new RectF(0, 0, w, h);
		// Maps the layer rectangle into canvas coordinates, because drawOval does not apply the
		// matrix itself.
		matrix.mapRect(r);
		
		// The outline paint copies the fill paint's width and scaling, and only its colour and
		// style change. The fill is drawn first so the outline sits on top.
		Paint spaint = new Paint(paint);
		spaint.setColor(mStrokeColor);
		spaint.setStyle(Paint.Style.STROKE);
		
		c.drawOval(r, paint);
		c.drawOval(r, spaint);
	}
	
	@Override
	public final Bitmap getCachedBitmap() {
		int h = getHeight();
		int w = getWidth();
		int stroke = 0;
		
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);		
		
		if ( Color.alpha(mStrokeColor)!=0 ) {
			stroke = mStrokeWidth;
		}
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2*stroke);		
		paint.setColor(mFillColor);
		paint.setStyle(Paint.Style.FILL);
		
		canvas.drawOval(new RectF(0, 0, w, h), paint);
		
		paint.setColor(mStrokeColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawOval(new RectF(0, 0, w, h), paint);
		
		return bitmap;
	}
	
	public final int getFillColor() {
		return mFillColor;
	}

	public final int getStrokeColor() {
		return mStrokeColor;
	}
	
	/**
	 * Writes no extras and no file name, because the shape has no file to copy.
	 */
	@Override
	public final void writeXml(XmlSerializer serializer, File path, Tally size) {
		try {
			serializer.startTag("", "oval");
			
			for (LayerProperty prop : getAttributes())
				serializer.attribute("", prop.getName(), prop.formatValue(this));
			
			serializer.endTag("", "oval");
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalStateException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public final boolean removeFiles() {
		return true;
	}
}
