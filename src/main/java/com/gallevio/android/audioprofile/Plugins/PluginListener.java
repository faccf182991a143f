package com.gallevio.android.audioprofile.Plugins;

/**
 * Callback for plugin events
 */
public interface PluginListener {
	
    /**
     * Raised when a plugin changes
     */
    public void onPluginChanged(Plugin plugin);
}
