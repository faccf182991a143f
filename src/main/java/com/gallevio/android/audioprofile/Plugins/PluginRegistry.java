package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds all plugins
 * @see PluginType
 */
public final class PluginRegistry {

	private ArrayList plugins;
	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static PluginRegistry instance = null;
	
	/**
	 * The order of these adds fixes the list order that getPlugins callers and
	 * getVisibleTypes(RINGER_MODE_NORMAL) see.
	 */
	private PluginRegistry() {
		plugins = new ArrayList();
		plugins.add( new CallRingtonePlugin() );
		plugins.add( new NotificationRingtonePlugin() );
		plugins.add( new AlarmRingtonePlugin() );		
		plugins.add( new RingVolumePlugin(VolumePlugin.NO_VOLUME, false) );
		plugins.add( new NotificationVolumePlugin(VolumePlugin.NO_VOLUME, false) );
		plugins.add( new CallVolumePlugin(VolumePlugin.NO_VOLUME) );
		plugins.add( new MusicVolumePlugin(VolumePlugin.NO_VOLUME) );		
		plugins.add( new AlarmVolumePlugin(VolumePlugin.NO_VOLUME) );
		plugins.add( new SystemVolumePlugin(VolumePlugin.NO_VOLUME) );
	}
	
    public static PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }
    
    /**
     * Gets the complete list of plugins.
     * @return a list of the existing plugins
     */
	public final ArrayList getPlugins() { 
		// Returns the registry's own list, not a copy, so changes made by callers change the
		// registry.
		return this.plugins;
	}
	
    /**
     * Returns plugin for a specified type. If plugin type does not match any registered plugin returns null.
     * @param type plugin type
     * @return a plugin of a specified type. If plugin does not exist returns null
     */
	public final Plugin getPlugin(PluginType type) {
		Iterator i = plugins.iterator();
		
		while ( i.hasNext() ) {
			Plugin p = (Plugin)i.next();
			// Linear scan in registration order. If two plugins report the same type, the earlier
			// one is returned.
			if ( p.getType().equals(type) ) {
				return p;
			}
		}
			
		return null;
	}
	
    /**
     * Returns a list of plugin types for a specified ringer mode.
     * @param ringerMode ringer mode
     * @return for silent or vibrate only the alarm volume type, for normal the types of all visible plugins, otherwise null
     */
	public final ArrayList getVisibleTypes(int ringerMode) {
		// Stays null for any other ringer mode, so callers must handle a null result.
		ArrayList types = null;
	
		switch(ringerMode) {
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
				types = new ArrayList();
				types.add(PluginType.ALARMVOLUME_PLUGIN);				
				break;				
				
			case AudioManager.RINGER_MODE_NORMAL:
				types = new ArrayList();
				Iterator i = plugins.iterator();
		
				while ( i.hasNext() ) {
					Plugin p = (Plugin)i.next();
					// Only visible plugins are listed, in registration order.
					if ( p.isVisible() ) {
						types.add( p.getType() );
					}
				}
			
				break;

			default:
				break;
		}

		return types;
	}
}
