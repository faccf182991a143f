package com.gallevio.android.spark.dynamicwidgets;

final class ReloadRunnable implements Runnable {
	private WidgetStyleSelection selection;

	ReloadRunnable(WidgetStyleSelection selection) {
		this.selection = selection;
	}

	/**
	 * The preview is redrawn before the style list is loaded again.
	 */
	public final void run() {
		this.selection.refreshPreview();
		WidgetStyleSelection.loadStyles(this.selection);
	}
}
