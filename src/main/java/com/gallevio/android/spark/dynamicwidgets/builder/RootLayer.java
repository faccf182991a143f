/*
 * Acts as the top of a layer tree: it holds the top-level layers and the SourceBase that children
 * reach through getRoot().getFs(), which defaults to a FileSource at "/". draw renders every
 * ordinary child onto the given canvas, while the first BackgroundLayer and the first OverlayLayer
 * are skipped there and rendered into separate bitmaps by renderBackground and renderOverlay.
 * writeXml writes no element of its own, only its children.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.File;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.source.FileSource;
import com.gallevio.android.spark.dynamicwidgets.builder.source.SourceBase;

/**
 * A virtual root for an entire layer hierarchy.
 */
public class RootLayer extends BaseWidgetLayer {

	private static final long serialVersionUID = 1L;

	private SourceBase mFs;

	public RootLayer() {
		mFs = new FileSource("/");
	}

	final void setFs(SourceBase fs) {
		mFs = fs;
	}

	public final SourceBase getFs() {
		return mFs;
	}

	@Override
	public final void writeXml(XmlSerializer xml, File dir, Tally tally) {
		for (Layer node : getChildren()) {
			node.writeXml(xml, dir, tally);
		}
	}

	@Override
	public final void draw(Canvas canvas, Matrix renderMatrix, ScaledPaint paint) {
		// The root takes the canvas size as its own width and height.
		mWidth = canvas.getWidth();
		mHeight = canvas.getHeight();

		List<Layer> children = getChildren();

		if (children.isEmpty()) {
			// An empty tree is an error, but a LayerException from one child is swallowed so the
			// remaining children still draw.
			throw new LayerException(this, "No layers in this widget.");
		}

		for (Layer layer : children) {
			if (layer instanceof BackgroundLayer || layer instanceof OverlayLayer) continue;

			try {
				layer.draw(canvas, renderMatrix, paint);
			}
			catch (LayerException e) {
				// layer errors are not fatal
			}
		}
	}

	public final Bitmap renderBackground(boolean use32Bits, Matrix renderMatrix, ScaledPaint paint) {
		BackgroundLayer bg = null;
		for (Layer layer : getChildren()) {
			if (layer instanceof BackgroundLayer) {
				bg = (BackgroundLayer) layer;
				break;
			}
		}

		if (bg == null) return null;

		// Only the first BackgroundLayer is used. The bitmap is the layer size scaled by the paint's
		// scale, e.g. width 320 with scaleX 1.5 gives 480.
		int scaledWidth = (int) (bg.getWidth() * paint.getScaleX());
		int scaledHeight = (int) (bg.getHeight() * paint.getScaleY());

		// ARGB_4444 stores 4 bits per channel and needs half the memory of ARGB_8888. The overlay
		// below always uses ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, use32Bits ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		bg.draw(canvas, renderMatrix, paint);

		return bitmap;
	}

	public final Bitmap renderOverlay(Matrix renderMatrix, ScaledPaint paint) {
		OverlayLayer ol = null;
		for (Layer layer : getChildren()) {
			if (layer instanceof OverlayLayer) {
				ol = (OverlayLayer) layer;
				break;
			}
		}

		if (ol == null) return null;

		int scaledWidth = (int) (ol.getWidth() * paint.getScaleX());
		int scaledHeight = (int) (ol.getHeight() * paint.getScaleY());

		Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		ol.draw(canvas, renderMatrix, paint);

		return bitmap;
	}

	/**
	 * Null because the root is not serialized as an element; writeXml writes only its children.
	 */
	@Override
	protected final String getTagName() {
		return null;
	}
}
