package com.gallevio.android.audioprofile.Plugins;

/**
 * Specifies plugin type
 */
public enum PluginType {
	
	/**
	 * Ringtone parameter
	 */
	RINGER_PLUGIN,
	/**
	 * Call ringtone parameter
	 */
	CALL_RINGTONE_PLUGIN,
	/**
	 * Notification ringtone parameter
	 */
	NOTIFICATION_RINGTONE_PLUGIN,
	/**
	 * Alarm ringtone parameter
	 */
	ALARM_RINGTONE_PLUGIN,
	/**
	 * Ringtone volume parameter
	 */
	RINGVOLUME_PLUGIN,
	/**
	 * Alert volume parameter
	 */
	ALERTVOLUME_PLUGIN,
	/**
	 * Call volume parameter
	 */
	CALLVOLUME_PLUGIN,
	/**
	 * Music volume parameter
	 */	
	MUSICVOLUME_PLUGIN,
	/**
	 * Alarm volume parameter
	 */
	ALARMVOLUME_PLUGIN,
	/**
	 * System sounds volume parameter
	 */	
	SYSTEMVOLUME_PLUGIN
}
