/*
 * Writes a seek bar's value into the current style as a decimal string only when the user lifts
 * their finger, then refreshes the preview. Progress changes during the drag are ignored, so
 * dragging from 10 to 60 stores "60" once and refreshes once.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.widget.SeekBar;

import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

final class StyleSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private WidgetStyleSelection selection;
    private Layer layer;
    private String settingKey;
    
    StyleSeekBarListener(WidgetStyleSelection selection, Layer layer, String settingKey)
    {
        this.selection=selection;
        this.layer=layer;
        this.settingKey=settingKey;
    }
    
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        selection.currentStyle.setAttribute
        (
            layer.getLabel(),
            settingKey,
            seekBar.getProgress()+""
        );
        selection.refreshPreview();
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        return;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        return;
    }
}
