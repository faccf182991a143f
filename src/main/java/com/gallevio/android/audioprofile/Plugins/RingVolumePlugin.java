/*
 * Ring stream volume with a vibrate flag, built on VolumeVibraPlugin, supplying localized texts,
 * the plugin type and the ringer vibrate type.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class RingVolumePlugin extends VolumeVibraPlugin
{
	private static final long serialVersionUID = 1L;

	/**
	 * Reports the inherited flag, where the VolumePlugin default is always false.
	 */
	@Override
	public final boolean isVibrate() 
	{
		return mVibrate;
	}

	public RingVolumePlugin(int volume, boolean vibraMode) 
	{
		super(AudioManager.STREAM_RING, volume, vibraMode);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.ringVolumeDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.ringVolumeName);
	}

	@Override
	public final Plugin copy() 
	{
		// Reads the flag field directly; the result is the same as isVibrate, which returns that
		// field.
		return new RingVolumePlugin(getVolume(), mVibrate);
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.RINGVOLUME_PLUGIN;
	}

	@Override
	public final int getVibrateType() 
	{
		return AudioManager.VIBRATE_TYPE_RINGER;
	}
}
