/*
 * Keeps the widget's current profile in a static field set through setProfile. Its getters turn
 * that profile into an icon path, a display name and one extra detail string. Each getter has a
 * fallback for a missing or invalid profile.
 */
package com.gallevio.android.audioprofile.widgets.variables;

import com.gallevio.android.audioprofile.Plugins.PluginType;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class ActiveProfile {

    private static AudioProfile activeProfile;
    
    public static void setProfile(AudioProfile profile) {
    	ActiveProfile.activeProfile = profile;
    }
    
    public static AudioProfile getActiveProfile() {
        return activeProfile;
    }
    

	public static String getIconPath() {
		AudioProfile profile = getActiveProfile();
		// A null or invalid profile gives "/icons/custom_unknown.png". Otherwise the profile's
		// icon path is returned with a leading "/".
		return profile == null ? "/icons/custom_unknown.png" : "/" + (profile.isValid() ?  profile.getIconPath() : "icons/custom_unknown.png");
	}

	public static String getName() {
		AudioProfile profile = getActiveProfile();
		// An invalid profile keeps its name but in parentheses, so "Work" becomes "(Work)".
		return profile == null ? AppContext.getContext().getString(StringIds.noActiveProfile) : profile.isValid() ? profile.getName() : "(" + profile.getName() + ")";
	}

	public static String getExtra() {
		AudioProfile profile = getActiveProfile();
		
		String extra = "";
		
		if(profile != null) {
			// Returns the key of the first plugin found in the order call ringtone, ring volume,
			// alarm volume, music volume. A null profile returns "".
			if (profile.hasPlugin(PluginType.CALL_RINGTONE_PLUGIN)) {
				extra =	profile.getPlugin(PluginType.CALL_RINGTONE_PLUGIN).getKey();
			} 
			else if (profile.hasPlugin(PluginType.RINGVOLUME_PLUGIN)) {
				extra =	profile.getPlugin(PluginType.RINGVOLUME_PLUGIN).getKey();
			} 
			else if (profile.hasPlugin(PluginType.ALARMVOLUME_PLUGIN)) {
				extra =	profile.getPlugin(PluginType.ALARMVOLUME_PLUGIN).getKey();
			} 
			else if (profile.hasPlugin(PluginType.MUSICVOLUME_PLUGIN)) {
				extra =	profile.getPlugin(PluginType.MUSICVOLUME_PLUGIN).getKey();
			} 
			else {
				extra =	AppContext.getResources().getString(StringIds.noProfileDetails);
			}
		}
		
        return extra;
    }

}
