/*
 * Rebuilds the selection's current style whenever the selected item in a gallery changes. It
 * starts from a clone of the base style, merges in the style selected in each gallery, one gallery
 * at a time, and then schedules a preview update.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;

final class StyleGallerySelectionListener implements AdapterView.OnItemSelectedListener
{
    private WidgetStyleSelection selection;
    
    StyleGallerySelectionListener(WidgetStyleSelection selection)
    {
        this.selection=selection;
    }    
    
    public final void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        // Starting from a fresh clone discards attribute edits made earlier through the color,
        // list or seek-bar controls, since those write into currentStyle.
        selection.currentStyle = selection.baseStyle.clone();
        if (selection.galleries != null)
        {
            for (Gallery gallery : selection.galleries)
            {
                DynamicWidgetStyle style = (DynamicWidgetStyle)gallery.getSelectedItem();
                if (style != null)
                {
                    selection.currentStyle.mergeStyle(style);
                }
            }
        }
        selection.scheduleUpdate();
    }
    
    public final void onNothingSelected(AdapterView parent)
    {
        return;
    }
}
