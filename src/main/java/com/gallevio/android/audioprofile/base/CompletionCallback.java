/*
 * Callback with one no-argument method, onComplete, to signal that work has finished.
 */
package com.gallevio.android.audioprofile.base;

public interface CompletionCallback
{
    public void onComplete();
}
