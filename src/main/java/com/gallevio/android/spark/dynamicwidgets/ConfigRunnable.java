/*
 * Runnable that, when run, calls WidgetConfigurationBase.openTypeSelection on the configuration it
 * was built with.
 */
package com.gallevio.android.spark.dynamicwidgets;

final class ConfigRunnable implements Runnable {

    private WidgetConfigurationBase base;

    ConfigRunnable(WidgetConfigurationBase widgetConfigurationBase) {
        this.base = widgetConfigurationBase;
    }

    @Override
    public final void run() {
        WidgetConfigurationBase.openTypeSelection(base);
    }
}
