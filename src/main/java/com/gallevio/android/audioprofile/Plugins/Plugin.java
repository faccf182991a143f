package com.gallevio.android.audioprofile.Plugins;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Contract for one profile setting. PluginRegistry keeps one instance of each implementation and
 * finds it by getType, returning the first match. Each implementation should therefore report a
 * distinct PluginType, or later ones are never found. VolumeVibraPlugin's apply always returns
 * true.
 */
public interface Plugin {

	/**
	 * Apply plugin settings
	 */
	public boolean apply();
	
	/*
	 * Reset plugin settings
	 * */
	public abstract void reset();
	
	/**
	 * Returns plugin name
	 * @return plugin name
	 */
	public abstract String getName();
	
	/**
	 * Returns short description of the plugin
	 * @return description String
	 */
	public abstract String getDescription();
	
	/**
	 * Returns plugin type
	 * @return PlugginType
	 */
	public abstract PluginType getType();
	
	/**
	 * Returns human-readable text
	 * @return key
	 */
	public abstract String getKey();
	
	/**
	 * Return deep copy of the object
	 * @return copy of the object
	 */
	public abstract Plugin copy();

	/**
	 * Returns plugin view
	 * @param parent Activity view
	 * @return plugin view
	 */
	public abstract View createView(Activity parent);
	
	/**
	 * Returns plugin visibility
	 * @return plugin visibility
	 */
	public abstract boolean isVisible();

	/**
	 * Returns plugin position in list
	 * @return plugin position
	 */
	public abstract int getPosition();
	
    /**
     * Sets event listener for the specific plugin
     * @param listener callback. If the listener is null, disables registered listener
     */
    public void setListener(PluginListener listener);
    
	/**
	 * Performs plugin dependent action on the activity result
	 * @param resultCode result code of the activity
	 * @param data returned data
	 */
	public abstract void handleActivityResult(int resultCode, Intent data);

	/**
	 * Returns whether the plugin is enabled
	 */
	public abstract boolean isEnabled();
	
}
