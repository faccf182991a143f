/*
 * Hook through which RingerModeBroadcastListener reports ringer mode changes; AudioProfileService
 * implements it.
 */
package com.gallevio.android.audioprofile.service;

public interface RingerModeCallback {
	
	public void onRingerModeChanged();
}
