/*
 * Receives the SparkEvent that the user picked.
 */
package com.gallevio.android.audioprofile.base;

import com.gallevio.android.audioprofile.events.SparkEvent;

public interface EventCallback {
	
	public abstract void onEventSelected(SparkEvent sparkevent);
}
