/*
 * Abstract subtype of the configuration activity base that adds no members.
 */
package com.gallevio.android.spark.dynamicwidgets;

public abstract class ConfigurationDynamicWidget extends WidgetConfigurationBase {
}
