/*
 * Applies the tapped dialog row. The row index picks a Pair from the parent's items, and its
 * second element, cast to String, becomes the style attribute for the parent's layer and setting
 * key; the preview is then refreshed.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;
import android.util.Pair;

final class StyleListItemClickListener implements DialogInterface.OnClickListener
{
    StyleListItemClickListener(StyleListDialogClickListener parent)
    {
        this.parent=parent;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        parent.selection.currentStyle.setAttribute
        (
            parent.layer.getLabel(),
            parent.settingKey,
            (String)(((Pair)parent.items.get(which)).second)
        );
        parent.selection.refreshPreview();
    }
    
    private StyleListDialogClickListener parent;
}
