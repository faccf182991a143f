/*
 * Supplies the about screen's credits. Each of the three TipEntry items pairs a contributor name
 * with the string ids of that person's credit roles.
 */
package com.gallevio.android.audioprofile.base;

import com.gallevio.android.spark.common.activity.AboutActivity;
import com.gallevio.android.spark.common.activity.TipEntry;

import java.util.ArrayList;
import java.util.List;

public class AudioProfilesAboutActivity extends AboutActivity {

	@Override
	protected final List getTips() {
		List<TipEntry> tips = new ArrayList<TipEntry>();
		
		tips.add(new TipEntry("Alex Sample", new int[] { StringIds.creditsTranslation, StringIds.creditsTesting } ));

		tips.add(new TipEntry("Jordan Example", new int[] { StringIds.creditsIdeas, StringIds.creditsTranslation, StringIds.creditsTesting } ));

		tips.add(new TipEntry("Robin Tester", new int[] { StringIds.creditsArtwork } ));

		return tips;
	}

}
