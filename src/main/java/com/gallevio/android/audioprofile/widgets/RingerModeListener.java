/*
 * Receiver that sets the app-wide context and redraws every dynamic widget when it gets a ringer
 * mode change, so the widgets are rendered again after each new mode.
 */
package com.gallevio.android.audioprofile.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.gallevio.android.spark.AppContext;

public class RingerModeListener extends BroadcastReceiver {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppContext.setContext(context);
		
		if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
			
			Bundle extras = intent.getExtras();
			extras.getInt(AudioManager.EXTRA_RINGER_MODE);
			
			DynamicWidget.refreshAll();
		}
	}
}
