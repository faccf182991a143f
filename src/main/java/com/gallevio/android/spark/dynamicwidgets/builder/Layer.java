/*
 * Declares the contract for one node in a tree of widget layers. Each node has children, a label
 * and string attributes, and draws onto a Canvas through a Matrix and ScaledPaint. It writes
 * itself as XML given a temp directory and a Tally, evaluates against a TemplateEngine, and
 * reports its bounds and type name.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.template.TemplateEngine;

import java.io.File;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public interface Layer {
	
	public abstract void reset();

	public abstract List<Layer> getChildren();

	public abstract String getLabel();

	public abstract void setAttribute(String name, String value);

	public abstract String getAttribute(String name);

	public abstract void draw(Canvas canvas, Matrix matrix, ScaledPaint paint);

	public abstract void writeXml(XmlSerializer xs, File tempDir, Tally tally);

	public abstract boolean removeFiles();

	public abstract String getTypeName();

	public abstract void evaluate(TemplateEngine engine);

	public abstract Layer findLayer(String id);
	
	public RectF getBounds();
	
}
