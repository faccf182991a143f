/*
 * Unchecked exception that carries a message and the RootLayer it was raised for.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

public final class LayerException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	private RootLayer layer;

	public LayerException(RootLayer layer, String msg) {
		super(msg);
		
		this.layer = layer;
	}
	
	}
