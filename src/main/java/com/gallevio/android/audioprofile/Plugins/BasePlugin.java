/*
 * Holds defaults shared by plugins: an optional change listener, a position taken from the plugin
 * type's ordinal, and no-op result handling, an empty key and visibility, which subclasses may
 * override.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.content.Intent;

public abstract class BasePlugin implements Plugin
{
	/**
	 * Transient, so it is not serialized with the plugin; while null, notifyListener does nothing.
	 */
	private transient PluginListener mPluginListener;
	// offset added to a plugin type's ordinal to build activity request codes
	public static transient Integer requestCodeBase = 100;
	
	@Override
	public void handleActivityResult(int resultCode, Intent data)
	{
		return;
	}
	
	public final void notifyListener()
	{
		if (mPluginListener != null)
		{
			mPluginListener.onPluginChanged(this);
		}
	}
	
	@Override
	public String getKey()
	{
		return "";
	}
	
	@Override
	public final int getPosition()
	{
		return getType().ordinal();
	}
	
	@Override
	public boolean isVisible()
	{
		return true;
	}

	@Override
	public final void setListener(PluginListener listener)
	{
		this.mPluginListener = listener;
	}
}
