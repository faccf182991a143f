/*
 * Defines a final class with no fields and only a public no-argument constructor.
 */
package com.gallevio.android.spark.common.activity;

public final class EmptyHolder {
	public EmptyHolder() {
	}
}
