/*
 * Binds the shared ringtone plugin to the alarm sound type and supplies its localized name,
 * description and plugin type. Its copy is a fresh instance, so it starts from the device's
 * current alarm default rather than this plugin's choice.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.RingtoneManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class AlarmRingtonePlugin extends RingtonePluginBase
{
	private static final long serialVersionUID = 1L;
	public AlarmRingtonePlugin()
	{
		super(RingtoneManager.TYPE_ALARM);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.alarmRingtoneDescription);
	}

	@Override
	public final Plugin copy() 
	{
		return new AlarmRingtonePlugin();
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.alarmRingtoneName);
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.ALARM_RINGTONE_PLUGIN;
	}
}
