/*
 * Opens a color picker dialog with an alpha slider when its view is clicked, starting from the
 * initial color. OK is wired to ColorOkClickListener, which reads the dialog's color and updates
 * the style, and Cancel to a listener that does nothing. The package-visible fields are what the
 * OK listener reads.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;

import afzkl.development.mColorPicker.ColorPickerDialog;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

final class ColorPickerClickListener implements View.OnClickListener
{
    ColorPickerClickListener(WidgetStyleSelection selection, int initialColor, Layer layer, String settingKey)
    {
        this.selection=selection;
        this.initialColor=initialColor;
        this.layer=layer;
        this.settingKey=settingKey;
    }
    
    public final void onClick(View v)
    {
        // A new dialog is built on every click, so it always opens at initialColor, which is set
        // only in the constructor and never updated from later picks.
        ColorPickerDialog colorDialog = new ColorPickerDialog(AppContext.getActivity(), initialColor);
        colorDialog.showAlphaSlider();
        colorDialog.setButton
        (
            selection.getString(android.R.string.ok),
            new ColorOkClickListener(this, colorDialog)
        );
        colorDialog.setButton2
        (
            selection.getString(android.R.string.cancel),
            new ColorCancelClickListener(this)
        );
        colorDialog.show();
    }
    
    final WidgetStyleSelection selection;
    final Layer layer;
    final String settingKey;
    private int initialColor;
}
