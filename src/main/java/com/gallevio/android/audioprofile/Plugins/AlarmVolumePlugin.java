/*
 * Ties the stream volume base to the alarm stream and supplies localized name and description
 * strings and the plugin type.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class AlarmVolumePlugin extends VolumePlugin
{
	private static final long serialVersionUID = 1L;
	public AlarmVolumePlugin(int volume)
	{	
		super(AudioManager.STREAM_ALARM, volume);
	}
	
	@Override
	public final  Plugin copy() 
	{
		// The copy carries the stored level, so its constructor does not read the current stream
		// volume as it would for NO_VOLUME.
		return new AlarmVolumePlugin(getVolume());
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.alarmVolumeDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.alarmVolumeName);
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.ALARMVOLUME_PLUGIN;
	}

}
