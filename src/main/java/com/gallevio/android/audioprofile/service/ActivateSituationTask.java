/*
 * Runnable that AudioProfileService.requestRefresh posts on the service's handler; when run, it
 * restores the context captured at post time and then re-evaluates all situations.
 */
package com.gallevio.android.audioprofile.service;

import android.content.Context;

import com.gallevio.android.spark.AppContext;

final class ActivateSituationTask implements Runnable {

	
	private AudioProfileService service;
	private Context context;
	
	
	ActivateSituationTask(AudioProfileService s, Context c) {
		
		service = s;
		context = c;
	}
	

	@Override
	public final void run() {
		
		// Set before the call so the AppContext lookups in activateMatchingSituation use the
		// captured context.
		AppContext.setContext(context);
		
		service.activateMatchingSituation();
	}
}
