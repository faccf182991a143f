/*
 * One-cell widget with size 1, using the icon layout that its configuration screen also lists as
 * default style.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.spark.Tally;

public class DynamicWidget1x1 extends DynamicWidget {

	@Override
	protected final Tally getSize() {
		
		return new Tally(1);
	}

	@Override
	protected final String getDefaultStyleName() {

		return "asset:///widget/content/1x1/icon-1x1.xml";
	}
}
