package com.gallevio.android.audioprofile.events;

/**
 * Unknown is the state before any call state is seen and after stop.
 */
public enum IncomingCallEvent$EventStatus {
	Unknown, Incoming, NotIncoming;
}
