/*
 * Notification stream volume with a vibrate flag, built on VolumeVibraPlugin, supplying localized
 * texts, the plugin type and the vibrate setting type that goes with it. Its type constant is
 * ALERTVOLUME_PLUGIN, which fixes its position through the type's ordinal.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class NotificationVolumePlugin extends VolumeVibraPlugin
{
	private static final long serialVersionUID = 1L;
	
	public NotificationVolumePlugin(int volume, boolean vibrate)
	{	
		super(AudioManager.STREAM_NOTIFICATION, volume, vibrate);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.notificationVolumeDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.notificationVolumeName);
	}

	@Override
	public final Plugin copy() 
	{
		// The copy carries both the stored level and the vibrate flag read through isVibrate.
		return new NotificationVolumePlugin(getVolume(), isVibrate());
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.ALERTVOLUME_PLUGIN;
	}

	/**
	 * Returns VIBRATE_TYPE_NOTIFICATION, while RingVolumePlugin returns VIBRATE_TYPE_RINGER, whatever
	 * stream is passed to super.
	 */
	@Override
	public final int getVibrateType() 
	{
		return AudioManager.VIBRATE_TYPE_NOTIFICATION;
	}

}
