package com.gallevio.android.spark.dynamicwidgets;

final class ReloadRunnable implements Runnable {
	private WidgetStyleSelection selection;

	ReloadRunnable(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	/**
	 * The preview is redrawn, and the next edit may schedule a reload again.
	 */
	public final void run() {
		this.selection.refreshPreview();
		this.selection.updateScheduled = false;
	}
}
