/*
 * Switches the owning selection to sorting by rating, then reloads from page 1 with append off.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

final class RatingSortClickListener implements View.OnClickListener
{

    RatingSortClickListener(WidgetUserTypeSelection selection)
    {
        this.selection=selection;
    }
    
    public final void onClick(View view)
    {
        selection.sortMode = SortOrder.Rating;
        selection.loadPage(1, false);
    }
    
    private WidgetUserTypeSelection selection;
}
