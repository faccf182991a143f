/*
 * Receiver that AudioProfileService registers for its two custom actions: an update request
 * reloads the situations from the store, and a check request, also sent by the service's repeating
 * alarm, queues a re-evaluation.
 */
package com.gallevio.android.audioprofile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.SparkLog;

final class ServiceActionReceiver extends BroadcastReceiver {
	
	private AudioProfileService service;
	
	
	ServiceActionReceiver(AudioProfileService s) {
		
		super();
		
		service = s;
	}
	

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		AppContext.setContext(context);
		
		if (intent.getAction().equals(IntentActions.updateEventsAction)) {
			
			SparkLog.log("Service update requested.");
			
			// Full reload, which stops the old listeners and stops the service if loading fails or
			// no situations remain.
			service.updateSituations();
		}
		else if (intent.getAction().equals(IntentActions.serviceCheckAction)) {
			
			SparkLog.log("Service check requested.");
			// Only posts an ActivateSituationTask; does nothing once onDestroy has cleared the
			// handler.
			service.requestRefresh();
		}
	}
}
