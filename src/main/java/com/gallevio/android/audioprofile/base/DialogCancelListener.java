/*
 * Dialog button listener created with a ScheduleDialog, whose click handler performs no action at
 * all.
 */
package com.gallevio.android.audioprofile.base;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    private ScheduleDialog dialog;

    DialogCancelListener(ScheduleDialog scheduledialog)
    {
        dialog = scheduledialog;
    }

    /**
     * Both arguments are ignored, so every button index behaves the same way.
     */
    public final void onClick(DialogInterface dialoginterface, int j)
    {
    }
}
