package com.gallevio.android.audioprofile.events;

/**
 * Selects which receiver onStart registers and how isActive decides.
 */
public enum HeadsetEvent$HeadsetType {
	Bluetooth, Wired;
}
