package com.gallevio.android.spark.common;

public final class LayoutIds {
	/*
	 * Options menu resource of the about screen.
	 */
	public static final int aboutMenu;

	static {
		// Set in a static initializer, so it is not a compile-time constant and callers read it at
		// run time.
		aboutMenu = 2131427328;
	}
}
