/*
 * Redraws the style selection's preview when run, so the refresh can be scheduled as a Runnable.
 */
package com.gallevio.android.spark.dynamicwidgets;

final class RefreshRunnable implements Runnable {
	private WidgetStyleSelection selection;

	RefreshRunnable(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	public final void run() {
		this.selection.refreshPreview();
	}
}
