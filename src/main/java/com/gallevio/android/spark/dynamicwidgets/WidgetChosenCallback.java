/*
 * Receives the widget the user picked from the store list.
 */
package com.gallevio.android.spark.dynamicwidgets;

public interface WidgetChosenCallback
{
    public abstract void onWidgetChosen(WidgetInfo widget);
}
