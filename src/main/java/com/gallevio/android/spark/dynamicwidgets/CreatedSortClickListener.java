/*
 * Switches the owning selection to sorting by creation time, then reloads from page 1 with append
 * off.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

final class CreatedSortClickListener implements View.OnClickListener
{

    CreatedSortClickListener(WidgetUserTypeSelection selection)
    {
        this.selection=selection;
    }
    
    public final void onClick(View view)
    {
        selection.sortMode = SortOrder.Created;
        selection.loadPage(1, false);
    }

    private WidgetUserTypeSelection selection;

}
