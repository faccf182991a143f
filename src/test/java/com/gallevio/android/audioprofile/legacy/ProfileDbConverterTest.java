/*
 * Checks that starting the dashboard converts a Java-serialized list of AudioProfile objects from
 * the older profile file into the profile store. The test writes two profiles, starts
 * DashboardActivity and expects the old file to be gone. After a reload from disk the store must
 * hold both profiles in their original order, with each bare icon file name prefixed by "icons/".
 */
package com.gallevio.android.audioprofile.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.lite.DashboardActivity;

/** On start, the older profile file audioprofiles.db is converted into the profile store and removed. */
public class ProfileDbConverterTest extends AppTestCase {

	@Test
	public void theStartConvertsTheOldProfileFileAndRemovesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<AudioProfile> old = new ArrayList<AudioProfile>();
		old.add(new AudioProfile("Meeting", "icon_silent.png", AudioManager.RINGER_MODE_SILENT));
		old.add(new AudioProfile("Outdoor", "icon_normal.png", AudioManager.RINGER_MODE_NORMAL));
		// openFileOutput writes into the app's private files directory, the same place
		// getFileStreamPath checks afterwards.
		ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("audioprofiles.db", Context.MODE_PRIVATE));
		out.writeObject(old);
		out.close();

		Robolectric.buildActivity(DashboardActivity.class).setup();

		assertFalse(app.getFileStreamPath("audioprofiles.db").exists());
		// Reloading reads back what the conversion saved to disk rather than what is only in
		// memory.
		ProfileStore.getInstance().load();
		List<AudioProfile> profiles = ProfileStore.getInstance().getProfiles();
		assertEquals(2, profiles.size());
		assertEquals("Meeting", profiles.get(0).getName());
		assertEquals("icons/icon_silent.png", profiles.get(0).getIconPath());
		assertEquals("Outdoor", profiles.get(1).getName());
		assertEquals("icons/icon_normal.png", profiles.get(1).getIconPath());
	}
}
