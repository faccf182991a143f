/*
 * Delayed check, posted two seconds after a ringer mode change, that suspends situations and stops
 * the service when the user's preference asks for it and the actual ringer mode no longer matches
 * the profile of the current situation.
 */
package com.gallevio.android.audioprofile.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.SparkLog;

final class RingerCheckTask implements Runnable {

	
	private AudioProfileService service;
	private Context context;
	
	
	RingerCheckTask(AudioProfileService s, Context c) {
		
		service = s;
		context = c;
	}
	

	@Override
	public final void run() {
		
		AppContext.setContext(context);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
		
		// Off by default, so a manual ringer change leaves situations running unless this
		// preference is on.
		if (prefs.getBoolean("event_disable_events_on_manual", false)) {
			
			// currentSituationId holds an event id, so it is resolved through the event store;
			// when findEvent returns null the check ends without change.
			SparkEvent situation = service.situationManager.findEvent(service.currentSituationId);
			if (situation != null) {
				
				AudioProfile profile = ProfileStore.getInstance().findProfile(situation.getProfileId());
				
				// A mismatch suspends: with profile mode RINGER_MODE_NORMAL (2) and current mode
				// RINGER_MODE_SILENT (0), situations are suspended; if both are 2, the task ends
				// without change.
				if (profile != null && ((AudioManager)AppContext.getService(Context.AUDIO_SERVICE)).getRingerMode() != profile.getRingerMode()) {
					
					SparkLog.log("Ringermode changed, suspending situations.");
					
					EventRegistry.suspendSituations(false);

					// Uses the last start id seen by onStartCommand, so a start request that
					// arrived after it keeps the service running.
					service.stopSelf(service.lastStartId);		/* stop service */
				}
			}
		}
	}
}
