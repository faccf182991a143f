/*
 * Handles the color picker's OK button. It writes the dialog's chosen color into the current
 * style, under the owning listener's layer label and setting key, then refreshes the preview.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

import afzkl.development.mColorPicker.ColorPickerDialog;

final class ColorOkClickListener implements DialogInterface.OnClickListener
{
    ColorOkClickListener(ColorPickerClickListener parent, ColorPickerDialog colorDialog)
    {
        this.parent=parent;
        this.colorDialog=colorDialog;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // The color is written as eight lowercase hex digits with alpha first, so opaque red
        // 0xFFFF0000 becomes "#ffff0000".
        parent.selection.currentStyle.setAttribute
        (
            parent.layer.getLabel(),
            parent.settingKey,
            String.format("#%08x", colorDialog.getColor())
        );
        parent.selection.refreshPreview();
    }
    
    private ColorPickerClickListener parent;
    private ColorPickerDialog colorDialog;
}
