/*
 * Responds to a widget pick by building a "downloading style" message dialog and starting a
 * WidgetDownloadTask. That task shows the dialog while the style file is fetched and dismisses it
 * afterwards.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;

import com.gallevio.android.spark.ui.MessageDialogs;

final class WidgetChosenListener implements WidgetChosenCallback
{

    WidgetChosenListener(WidgetUserTypeSelection selection)
    {
        this.selection=selection;
    }
    
    public final void onWidgetChosen(WidgetInfo widget)
    {
        Dialog progressDialog = MessageDialogs.createMessageDialog
        (
            selection, StringRes.downloadingStyle
        );
        new WidgetDownloadTask(selection, progressDialog, widget).execute(new WidgetInfo[]{widget});
    }

    private WidgetUserTypeSelection selection;
}
