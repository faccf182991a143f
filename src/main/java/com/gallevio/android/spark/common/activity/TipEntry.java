/*
 * Holds a tip's title and the string resource IDs of its lines; getLineIds returns the stored
 * array itself.
 */
package com.gallevio.android.spark.common.activity;

public final class TipEntry {
	private String title;
	private int[] lineIds;

	public TipEntry(String title, int[] lineIds) {
		this.title = title;
		this.lineIds = lineIds;
	}

	public final String getTitle() {
		return title;
	}

	public final int[] getLineIds() {
		return lineIds;
	}
}
