/*
 * Switches the owning selection to sorting by download count, then reloads from page 1 with append
 * off.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

final class DownloadsSortClickListener implements View.OnClickListener
{

    DownloadsSortClickListener(WidgetUserTypeSelection selection)
    {
        this.selection=selection;
    }
    
    public final void onClick(View view)
    {
        selection.sortMode = SortOrder.Downloads;
        selection.loadPage(1, false);
    }

    private WidgetUserTypeSelection selection;
}
