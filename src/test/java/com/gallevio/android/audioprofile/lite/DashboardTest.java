/*
 * Checks the first start of DashboardActivity: the store file profiles.db is written with three
 * default profiles, the first named by the normalProfileName string. The active profile and event
 * labels are filled in, and this edition shows a buy button with the buy_pro_version label.
 */
package com.gallevio.android.audioprofile.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.Button;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.AppContext;

public class DashboardTest extends AppTestCase {

	@Test
	public void firstStartCreatesTheDefaultProfilesAndShowsTheBuyButton() throws Exception {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		assertTrue(AppContext.getContext().getFileStreamPath("profiles.db").exists());
		// Loading from disk confirms the defaults were saved, not only created in memory.
		ProfileStore.getInstance().load();
		List<AudioProfile> profiles = ProfileStore.getInstance().getProfiles();
		assertEquals(3, profiles.size());
		assertEquals(dashboard.getString(StringIds.normalProfileName), profiles.get(0).getName());

		TextView profileText = (TextView) dashboard.findViewById(ViewIds.activeProfileText);
		TextView eventText = (TextView) dashboard.findViewById(ViewIds.activeEventText);
		// Only non-empty text is required, since the active profile and event names come from the
		// app's defaults.
		assertTrue(profileText.getText().length() > 0);
		assertTrue(eventText.getText().length() > 0);

		Button buy = (Button) dashboard.findViewById(R.id.buy_button);
		assertNotNull(buy);
		assertEquals(dashboard.getString(R.string.buy_pro_version), buy.getText().toString());
	}
}
