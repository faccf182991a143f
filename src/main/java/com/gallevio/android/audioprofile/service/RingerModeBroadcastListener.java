/*
 * Receiver that AudioProfileService registers for ringer mode changes; it sets the app-wide
 * context and passes each such change to its RingerModeCallback.
 */
package com.gallevio.android.audioprofile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.gallevio.android.spark.AppContext;

public class RingerModeBroadcastListener extends BroadcastReceiver {
	
	private RingerModeCallback callback;
	
	
	public RingerModeBroadcastListener(RingerModeCallback c) {
		callback = c;
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppContext.setContext(context);
		
		// Only this action reaches the callback; any other action is ignored.
		if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
			
			((AudioManager)AppContext.getService(Context.AUDIO_SERVICE)).getRingerMode();
			
			callback.onRingerModeChanged();
		}
	}
}
