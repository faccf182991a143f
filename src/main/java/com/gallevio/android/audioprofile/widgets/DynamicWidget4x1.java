/*
 * Four-cell widget with size 4, defaulting to the profile layout under content/4x1.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.spark.Tally;

public class DynamicWidget4x1 extends DynamicWidget {

	@Override
	protected final Tally getSize() {
		
		return new Tally(4);
	}

	@Override
	protected final String getDefaultStyleName() {

		return "asset:///widget/content/4x1/1-profile.xml";
	}
}
