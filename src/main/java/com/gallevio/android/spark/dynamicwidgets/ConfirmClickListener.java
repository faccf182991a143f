/*
 * Dialog click listener that makes its WidgetConfigurationBase save the widget on any press;
 * neither the dialog nor the button index is read.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private WidgetConfigurationBase owner;

    ConfirmClickListener(WidgetConfigurationBase widgetConfigurationBase) {
        this.owner = widgetConfigurationBase;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.saveWidget();
    }

}
