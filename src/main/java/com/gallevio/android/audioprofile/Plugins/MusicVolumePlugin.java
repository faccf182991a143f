/*
 * Ties the stream volume base to the music stream and supplies localized name and description
 * strings and the plugin type.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class MusicVolumePlugin extends VolumePlugin
{
	private static final long serialVersionUID = 1L;
	public MusicVolumePlugin(int volume)
	{	
		super(AudioManager.STREAM_MUSIC, volume);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.musicVolumeDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.musicVolumeName);
	}

	@Override
	public final Plugin copy() 
	{
		// The copy keeps the stored level, so the new plugin's constructor does not reread the
		// music stream's current volume.
		return new MusicVolumePlugin(getVolume());		
	}
	@Override
	public final PluginType getType() 
	{
		return PluginType.MUSICVOLUME_PLUGIN;
	}
}
