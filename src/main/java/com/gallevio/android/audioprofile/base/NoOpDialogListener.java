/*
 * Dialog button listener created with a PluginPickerDialog, whose click handler takes no action.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class NoOpDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    private PluginPickerDialog dialog;

    NoOpDialogListener(PluginPickerDialog pluginpickerdialog)
    {
        dialog = pluginpickerdialog;
    }

    /**
     * Neither the dialog nor the button index is read, so every click is handled identically.
     */
    public final void onClick(DialogInterface dialoginterface, int j)
    {
    }
}
