/*
 * Cancel-button handler for the color picker dialog; clicking it does nothing, so the style
 * attribute keeps its previous value.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class ColorCancelClickListener implements DialogInterface.OnClickListener
{
    ColorCancelClickListener(ColorPickerClickListener parent)
    {
        this.parent=parent;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        return;
    }
    
    private ColorPickerClickListener parent;
}
