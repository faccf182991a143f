package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

/**
 * Volume plugin for the system stream. copy() keeps the stored volume, and the maximum is read
 * again from the device.
 */
public class SystemVolumePlugin extends VolumePlugin
{
	private static final long serialVersionUID = 1L;
	public SystemVolumePlugin(int volume)
	{	
		super(AudioManager.STREAM_SYSTEM, volume);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.systemVolumeDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.systemVolumeName);
	}
	
	@Override
	public final Plugin copy()
	{
		return new SystemVolumePlugin(getVolume());		
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.SYSTEMVOLUME_PLUGIN;
	}

}
