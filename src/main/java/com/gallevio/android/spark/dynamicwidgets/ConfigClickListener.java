/*
 * Dialog click listener that opens the style selection step for its WidgetConfigurationBase,
 * whichever button was pressed; neither the dialog nor the button index is read.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class ConfigClickListener implements DialogInterface.OnClickListener {

    private WidgetConfigurationBase base;

    ConfigClickListener(WidgetConfigurationBase widgetConfigurationBase) {
        this.base = widgetConfigurationBase;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        WidgetConfigurationBase.openStyleSelection(base);

    }
}
