/*
 * Container layer that draws like LayerLayer but serializes as an "overlay" tag.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

public class OverlayLayer extends LayerLayer {

	private static final long serialVersionUID = 1L;

	@Override
	protected final void initAttributes() {
		super.initAttributes();

	}
	
	@Override
	protected final String getTagName() {
		return "overlay";
	}
}
