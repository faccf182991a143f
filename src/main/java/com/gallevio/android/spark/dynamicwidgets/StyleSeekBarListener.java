package com.gallevio.android.spark.dynamicwidgets;

import android.widget.SeekBar;

import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

final class StyleSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private WidgetStyleSelection selection;
    private Layer builder;
    private String settingKey;
    
    StyleSeekBarListener(WidgetStyleSelection selection, Layer builder, String settingKey)
    {
        this.selection=selection;
        this.builder=builder;
        this.settingKey=settingKey;
    }
    
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        selection.currentStyle.setAttribute
        (
            builder.getLabel(),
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
