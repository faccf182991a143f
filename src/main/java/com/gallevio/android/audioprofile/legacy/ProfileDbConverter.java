/*
 * Migrates profiles from the legacy serialized file "audioprofiles.db" into ProfileStore. convert
 * reads the file as a serialized list, clears the store and adds each profile with "icons/" put
 * before its icon path (so "ring.png" becomes "icons/ring.png") and a newly generated id. It then
 * saves the store and deletes the legacy file. Any exception, including a missing file, ends the
 * conversion silently; the file is deleted only after a successful save, so a failed run is tried
 * again on the next call.
 */
package com.gallevio.android.audioprofile.legacy;

import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LogUtil;
import com.gallevio.android.spark.StringUtil;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public final class ProfileDbConverter  {

	private static ProfileDbConverter instance = null;

	private ArrayList profiles;
	
	private ProfileDbConverter() {
	}
	
	public static void convert() {
		try {
			if (instance == null) {
				instance = new ProfileDbConverter();
			}

			ProfileDbConverter converter = instance;

			FileInputStream input = AppContext.getContext().openFileInput("audioprofiles.db");
			try {
				ObjectInputStream deserializer = new ObjectInputStream(input);
				converter.profiles = (ArrayList) deserializer.readObject();
				deserializer.close();
			} finally {
				// Also closed when the file is corrupt or holds another class.
				input.close();
			}

			List<AudioProfile> profiles = converter.profiles;
			
			ProfileStore store = ProfileStore.getInstance();
			
			// The store's current profiles are replaced, not merged, by the file's contents.
			store.clearProfiles();
			
			for (AudioProfile profile : profiles) {
				profile.setIconPath("icons/" + profile.getIconPath());
				profile.setId(StringUtil.generateToken());
				
				store.addProfile(profile);
			}
			
			store.save();

			LogUtil.logFormatted("Converted database with %d profiles.", profiles.size());
			
			
			// Deleted last, so the migration repeats until the save and the log line have
			// succeeded.
			AppContext.getContext().deleteFile("audioprofiles.db");
			
		} catch (Exception e) {
			// Conversion is best effort; failures are ignored
		}
		
		
	}
}
