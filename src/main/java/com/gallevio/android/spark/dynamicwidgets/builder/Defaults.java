/*
 * Holds the shared sentinel value -1 that marks a setting as unset.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

public final class Defaults {

	public static int unset = -1;
	
}
