package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	private WidgetListAdapter adapter;

	NextPageClickListener(WidgetListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		// Loads the page after the one last requested and appends it to the list.
		this.adapter.owner.loadPage(this.adapter.owner.page + 1, true);
	}
}
