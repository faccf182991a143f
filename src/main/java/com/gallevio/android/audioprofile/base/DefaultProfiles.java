/*
 * Rebuilds the profile store with three profiles (normal, silent and vibrate), each with a ringer
 * mode, an icon path and volume plugins, then writes the store to its file. The store is cleared
 * and refilled in memory before save is called, so if saving throws, the in-memory list already
 * holds the defaults while the file keeps its earlier contents.
 */
package com.gallevio.android.audioprofile.base;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.Plugins.AlarmVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.NotificationVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.RingVolumePlugin;

import com.gallevio.android.spark.AppContext;

import java.io.IOException;

public final class DefaultProfiles
{
	/**
	 * Creates the default set of audio profiles.
	 * @throws IOException If the default profiles file cannot be created.
	 */
	public static void createDefaultProfiles() throws IOException
	{
	    // Replace the stored profiles with the defaults...
	    ProfileStore store = ProfileStore.getInstance();
	    
	    // Clearing first means no earlier profile survives, and running this again never
	    // duplicates the defaults.
	    store.clearProfiles();
	    AudioProfile normalProfile = new AudioProfile(
	            AppContext.getResources().getString(StringIds.normalProfileName),
	            "icons/icon_normal.png",
	            AudioManager.RINGER_MODE_NORMAL);
	    normalProfile.addPlugin(new RingVolumePlugin(7, false));
	    normalProfile.addPlugin(new NotificationVolumePlugin(5, false));
	    normalProfile.addPlugin(new AlarmVolumePlugin(5));
	    // A fixed ID means a stored active profile ID such as PROFILE_NORMAL still matches through
	    // findProfile after another reset.
	    normalProfile.setId("PROFILE_NORMAL");
	    
	    AudioProfile silentProfile = new AudioProfile(
	            AppContext.getResources().getString(StringIds.silentProfileName),
	            "icons/icon_silent.png",
	            AudioManager.RINGER_MODE_SILENT);
	    silentProfile.addPlugin(new AlarmVolumePlugin(3));
	    silentProfile.setId("PROFILE_SILENT");
	    
	    AudioProfile vibrateProfile = new AudioProfile(
	            AppContext.getResources().getString(StringIds.vibrateProfileName),
	            "icons/icon_vibrate.png",
	            AudioManager.RINGER_MODE_VIBRATE);
	    vibrateProfile.addPlugin(new AlarmVolumePlugin(4));
	    vibrateProfile.setId("PROFILE_VIBRATE");
	    
	    // The add order sets the list order, so normal comes first and getFirstProfile returns it.
	    store.addProfile(normalProfile);
	    store.addProfile(silentProfile);
	    store.addProfile(vibrateProfile);
	    
	    store.save();
	}
}
