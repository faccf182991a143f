/*
 * Link state that the Bluetooth receiver records for a headset event.
 */
package com.gallevio.android.audioprofile.events;

public enum ConnectionState {
    Unknown, Connected, Disconnected
}
