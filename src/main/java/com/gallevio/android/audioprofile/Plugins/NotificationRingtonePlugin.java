/*
 * Binds the shared ringtone plugin to the notification sound type and supplies its localized texts
 * and plugin type. A copy is a new instance whose sound starts as the device's current
 * notification default, not this plugin's stored choice.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.RingtoneManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class NotificationRingtonePlugin extends RingtonePluginBase
{
	private static final long serialVersionUID = 1L;

	public NotificationRingtonePlugin()
	{	
		super(RingtoneManager.TYPE_NOTIFICATION);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.notificationRingtoneDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.notificationRingtoneName);
	}

	@Override
	public final Plugin copy() 
	{
		return new NotificationRingtonePlugin();
	}

	@Override
	public final PluginType getType()
	{
		return PluginType.NOTIFICATION_RINGTONE_PLUGIN;
	}
}
