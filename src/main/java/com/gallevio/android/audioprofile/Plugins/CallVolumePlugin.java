/*
 * Ties the stream volume base to the voice call stream and supplies localized name and description
 * strings and the plugin type.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class CallVolumePlugin extends VolumePlugin
{
	private static final long serialVersionUID = 1L;
	public CallVolumePlugin(int volume)
	{	
		super(AudioManager.STREAM_VOICE_CALL, volume);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.callVolumeDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.callVolumeName);
	}
	@Override
	public final Plugin copy() 
	{
		// The copy keeps the stored level, so the new plugin's constructor does not reread the
		// stream's current volume.
		return new CallVolumePlugin(getVolume());		
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.CALLVOLUME_PLUGIN;
	}
}
