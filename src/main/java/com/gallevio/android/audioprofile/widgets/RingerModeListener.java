package com.gallevio.android.audioprofile.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallevio.android.spark.AppContext;

/**
 * Redraws all widgets on every ringer-mode change. The new mode itself is not used.
 */
public class RingerModeListener extends BroadcastReceiver {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppContext.setContext(context);
		
		if (intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
			
			Bundle extras = intent.getExtras();
			extras.getInt("android.media.EXTRA_RINGER_MODE");
			
			DynamicWidget.refreshAll();
		}
	}
}
