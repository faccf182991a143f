/*
 * Applies a choice picked from a list dialog to one attribute of the current style. It then
 * reapplies the style's attributes and redraws the preview.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;
import android.util.Pair;

import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

import java.util.List;

final class StyleChoiceListener implements DialogInterface.OnClickListener {
	private WidgetStyleSelection selection;
	private List choices;
	private String key;
	private Layer layer;

	StyleChoiceListener(WidgetStyleSelection selection, List list, Layer layer, String key) {
		this.selection = selection;
		this.choices = list;
		this.layer = layer;
		this.key = key;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the clicked row, so the list must be in the same order as the
		// dialog's items. The pair's second element is the value that gets stored.
		Pair choice = (Pair) this.choices.get(which);

		this.selection.currentStyle.setAttribute(this.layer.getLabel(), this.key, (String) choice.second);
		this.selection.currentStyle.applyAttributes();
		this.selection.refreshPreview();
	}
}
