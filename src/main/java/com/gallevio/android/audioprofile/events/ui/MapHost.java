package com.gallevio.android.audioprofile.events.ui;

/**
 * Hosting interface for map view activities.
 */
public interface MapHost {
}
