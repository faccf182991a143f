/*
 * Receives the details entered for saving a style, or notice of cancellation.
 */
package com.gallevio.android.spark.dynamicwidgets;

public interface SaveCallback {
    public abstract void onSave(String author, String email, String title, String description);
    public abstract void onCancel();
}
