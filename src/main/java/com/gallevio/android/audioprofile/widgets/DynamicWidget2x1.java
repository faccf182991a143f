/*
 * Two-cell widget with size 2, defaulting to the profile-and-situation layout from the shared
 * content folder.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.spark.Tally;

public class DynamicWidget2x1 extends DynamicWidget {

	@Override
	protected final Tally getSize() {
		
		return new Tally(2);
	}

	@Override
	protected final String getDefaultStyleName() {

		return "asset:///widget/content/1-profile_and_situation.xml";
	}
}
