/*
 * Callback pair through which events report becoming active or inactive.
 */
package com.gallevio.android.audioprofile.events;

public interface EventObserver {
    public void onActivated();
    public void onDeactivated();
}
