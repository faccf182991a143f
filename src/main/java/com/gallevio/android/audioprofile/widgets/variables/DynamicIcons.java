/*
 * Returns BarGraphRenderer's fully qualified class name.
 */
package com.gallevio.android.audioprofile.widgets.variables;

import com.gallevio.android.audioprofile.widgets.bargraph.BarGraphRenderer;

public class DynamicIcons {
	public static String volumeStream() {
		return BarGraphRenderer.class.getName();
	}
}
