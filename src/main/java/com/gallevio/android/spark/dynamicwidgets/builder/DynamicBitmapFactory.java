package com.gallevio.android.spark.dynamicwidgets.builder;

import android.graphics.Bitmap;

/**
 * Interface for assisting in the creation of images within the widget layers.
 */
public interface DynamicBitmapFactory {

	/**
	 * Creates a bitmap based on a layer that requesting the creation of the bitmap.
	 * @param width The desired width of the image.
	 * @param height The desired height of the image.
	 * @param requestor The layer requesting the image.
	 */
	public Bitmap createBitmap(int width, int height, BaseWidgetLayer requestor);
}
