/*
 * Receives a chosen audio profile; ProfileChooserDialog hands one to its pick listener.
 */
package com.gallevio.android.audioprofile.base;

public interface AudioProfileCallback
{
    public void onProfileSelected(AudioProfile profile);
}
