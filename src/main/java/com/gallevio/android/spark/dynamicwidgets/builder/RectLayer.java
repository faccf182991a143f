/*
 * Draws a filled rectangle, rounded when the radius is positive, with an optional outline sized to
 * the layer. It inherits from ImageLayer but draws its shape directly and serializes only its
 * properties.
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

public class RectLayer extends ImageLayer {

	private static final long serialVersionUID = 1L;
	
	private int mFillColor;
	private int mStrokeColor;
	private int mStrokeWidth;
	private int mRadius;

	@Override
	protected final void initAttributes() {
		super.initAttributes();

		putAttribute("color", new LayerProperty(ValueType.Color, Color.TRANSPARENT, "mFillColor"));
		putAttribute("strokeColor", new LayerProperty(ValueType.Color, Color.TRANSPARENT, "mStrokeColor"));
		putAttribute("stroke", new LayerProperty(ValueType.Integer, 5, "mStrokeWidth"));
		// The radius defaults to 0, which draws square corners; the other defaults leave the fill
		// and outline transparent.
		putAttribute("radius", new LayerProperty(ValueType.Integer, 0, "mRadius"));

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
		// The stroke is centred on the edge, so doubling the width keeps stroke pixels inside the
		// rectangle; a transparent stroke colour gives a width of 0.
		paint.setStrokeWidth(2*stroke);		
		paint.setColor(mFillColor);
		paint.setStyle(Paint.Style.FILL);
		
		RectF r = new RectF(0, 0, w, h);
		// The matrix is applied to the rectangle by hand, because drawRect and drawRoundRect do
		// not take it.
		matrix.mapRect(r);
		
		Paint spaint = new Paint(paint);
		spaint.setColor(mStrokeColor);
		spaint.setStyle(Paint.Style.STROKE);
		
		// The radius goes to drawRoundRect as given, and is not passed through the matrix.
		if ( mRadius > 0 ) {
			c.drawRoundRect(r, mRadius, mRadius, paint);
			c.drawRoundRect(r, mRadius, mRadius, spaint);
		} else {
			c.drawRect(r, paint);
			c.drawRect(r, spaint);
		}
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
		
		canvas.drawRect(0, 0, w, h, paint);
		
		paint.setColor(mStrokeColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, w, h, paint);
		
		return bitmap;
	}
	
	public final int getFillColor() {
		return mFillColor;
	}
	
	public final int getRadius() {
		return mRadius;
	}

	public final int getStrokeColor() {
		return mStrokeColor;
	}

	
	@Override
	public final void writeXml(XmlSerializer serializer, File path, Tally size) {
		try {
			serializer.startTag("", "rect");

			for (LayerProperty prop : getAttributes())
				serializer.attribute("", prop.getName(), prop.formatValue(this));
			
			serializer.endTag("", "rect");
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
