/*
 * Binds the shared ringtone plugin to the phone call ringtone type and supplies its localized
 * texts and plugin type. A copy is a new instance that starts from the device's current call
 * ringtone, not from this plugin's choice.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.media.RingtoneManager;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

public class CallRingtonePlugin extends RingtonePluginBase
{
	private static final long serialVersionUID = 1L;
	public CallRingtonePlugin()
	{
		super(RingtoneManager.TYPE_RINGTONE);
	}

	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.callRingtoneDescription);
	}

	@Override
	public final Plugin copy() 
	{
		return new CallRingtonePlugin();
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.callRingtoneName);
	}

	@Override
	public final PluginType getType() 
	{
		return PluginType.CALL_RINGTONE_PLUGIN;
	}

}
