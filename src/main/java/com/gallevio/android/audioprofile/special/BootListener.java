/*
 * Receiver that sets the app-wide context and launches AudioProfileService for every broadcast it
 * gets; the service itself stops again when events are not locked or none are defined.
 */
package com.gallevio.android.audioprofile.special;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;

public class BootListener extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppContext.setContext(context);
		
		AudioProfileService.launch(context);
	}
}
