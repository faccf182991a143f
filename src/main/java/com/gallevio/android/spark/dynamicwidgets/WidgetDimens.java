/*
 * Declares an empty final class with no fields or methods.
 */
package com.gallevio.android.spark.dynamicwidgets;

public final class WidgetDimens {
}
