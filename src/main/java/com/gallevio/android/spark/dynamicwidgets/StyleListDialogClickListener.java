/*
 * Opens a list dialog, titled with the typeface title, whose rows are built from the given items
 * by TypefaceListAdapter. Picking a row is handled by StyleListItemClickListener, which reads this
 * object's selection, items, layer and settingKey fields. Each item must be a Pair whose second
 * element is the String to store.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.view.View;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

import java.util.List;

final class StyleListDialogClickListener implements View.OnClickListener
{
    StyleListDialogClickListener(WidgetStyleSelection selection, List items, Layer layer, String settingKey)
    {
        this.selection=selection;
        this.items=items;
        this.layer=layer;
        this.settingKey=settingKey;
    }
    
    public final void onClick(View v)
    {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AppContext.getActivity());
        alertBuilder.setTitle(StringRes.typefaceDialogTitle);
        alertBuilder.setAdapter
        (
            new TypefaceListAdapter(AppContext.getActivity(), LayoutIds.typeface_item, items),
            new StyleListItemClickListener(this)
        );
        alertBuilder.create().show();
    }
    
    final WidgetStyleSelection selection;
    final List items;
    final Layer layer;
    final String settingKey;
}
