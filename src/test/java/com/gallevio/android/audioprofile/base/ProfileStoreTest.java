/*
 * Round-trips profiles through ProfileStore: two added profiles are saved to profiles.db, loaded
 * back as new objects, and checked for the same ids, order, names, icons, ringer mode and plugin
 * settings.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.Plugins.PluginType;
import com.gallevio.android.audioprofile.Plugins.RingVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.VolumePlugin;
import com.gallevio.android.spark.AppContext;

public class ProfileStoreTest extends AppTestCase {

	@Test
	public void savedProfilesLoadBackWithTheirIdsOrderAndSettings() throws Exception {
		ProfileStore store = ProfileStore.getInstance();
		AudioProfile custom = new AudioProfile("Night", "icons/icon_silent.png", AudioManager.RINGER_MODE_VIBRATE);
		custom.addPlugin(new RingVolumePlugin(1, true));
		store.addProfile(custom);
		store.addProfile(new AudioProfile("Day", "icons/icon_normal.png", AudioManager.RINGER_MODE_NORMAL));
		// save must create profiles.db in the app's files directory.
		store.save();
		assertTrue(AppContext.getContext().getFileStreamPath("profiles.db").exists());

		store.load();
		List<AudioProfile> loaded = store.getProfiles();
		assertEquals(2, loaded.size());
		AudioProfile night = loaded.get(0);
		// Loading builds new objects instead of keeping the added ones, yet the id survives and
		// findProfile returns the loaded copy.
		assertNotSame(custom, night);
		assertEquals(custom.getId(), night.getId());
		assertEquals(night, store.findProfile(custom.getId()));
		assertEquals("Night", night.getName());
		assertEquals("icons/icon_silent.png", night.getIconPath());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, night.getRingerMode());
		VolumePlugin ring = (VolumePlugin) night.getPlugin(PluginType.RINGVOLUME_PLUGIN);
		assertEquals(1, ring.getVolume());
		// Both plugin fields survive the round trip: volume 1 and the vibrate flag passed as true.
		assertTrue(ring.isVibrate());
		// A ringer plugin, never added here, comes first among the loaded profile's plugins.
		assertEquals(PluginType.RINGER_PLUGIN, night.getPlugins().get(0).getType());
		assertEquals("Day", loaded.get(1).getName());
	}
}
