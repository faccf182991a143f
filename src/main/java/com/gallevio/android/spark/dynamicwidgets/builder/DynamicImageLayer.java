package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Bitmap;

import com.gallevio.android.spark.Tally;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * An image layer whose bitmap comes from a DynamicBitmapFactory class named by the evaluated text,
 * not from the style's source.
 */
public class DynamicImageLayer extends ImageLayer {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected final Bitmap loadBitmap() {
		return renderDynamic(this, getWidth(), getHeight());
	}
	
	// the processed text names the class that renders the bitmap
	private Bitmap renderDynamic(BaseWidgetLayer requestor, int w, int h) {
		Class<?> cls = null;
		try {
			// Passing false loads the class without running its static initialiser; that happens
			// only when newInstance runs below.
			cls = Class.forName(mProcessedText, false, DynamicImageLayer.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Unable to render dynamic bitmap "+mProcessedText+".");
		}

		// A class that exists but is not a DynamicBitmapFactory fails with the same message as a
		// missing one.
		if ( !DynamicBitmapFactory.class.isAssignableFrom(cls) )
			throw new RuntimeException("Unable to render dynamic bitmap "+mProcessedText+".");

		try {
			// A new factory instance is made on each load; getCachedBitmap keeps the result until
			// reset or the text changes.
			return ((DynamicBitmapFactory) cls.newInstance()).createBitmap(w, h, requestor);
		} catch (Exception e) {
			throw new RuntimeException("Unable to render dynamic bitmap "+mProcessedText+".");
		}
	}
	

	
	@Override
	public final void writeXml(XmlSerializer serializer, File path, Tally size) {
		try {
			serializer.startTag("", "dynamic-image");

			for (LayerProperty prop : getAttributes())
				serializer.attribute("", prop.getName(), prop.formatValue(this));

			for (String extra : super.mExtras.keySet())
				serializer.attribute("", extra, super.mExtras.get(extra));
			
			// The raw mFile text, not the evaluated class name, is written as the element text.
			serializer.text(this.mFile);
			
			serializer.endTag("", "dynamic-image");
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalStateException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns true without touching the source, whereas ImageLayer removes its file here.
	 */
	@Override
	public final boolean removeFiles() {
		return true;
	}

}
