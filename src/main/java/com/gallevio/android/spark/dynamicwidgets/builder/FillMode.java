package com.gallevio.android.spark.dynamicwidgets.builder;

/**
 * Determines how bitmaps should be resized to fill available rendering surfaces.
 */
public enum FillMode {

	/**
	 * Do not resize bitmaps to fit any particular region.
	 */
	No,

	/**
	 * Resize bitmaps to fill any specific region.
	 */
	Stretch
}
