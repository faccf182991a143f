/*
 * Click listener that moves the ViewSwitcher inside a given dialog on to its next child view each
 * time the clicked view is pressed.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ViewSwitcher;

final class DialogSwitchListener
    implements android.view.View.OnClickListener
{

    private ScheduleDialog scheduleDialog;
    private Dialog dialog;

    DialogSwitchListener(ScheduleDialog scheduledialog, Dialog dialog)
    {
        scheduleDialog = scheduledialog;
        this.dialog = dialog;
    }

    /**
     * The switcher is looked up again on every click; showNext wraps from the last child back to
     * the first.
     */
    public final void onClick(View view)
    {
        ((ViewSwitcher)dialog.findViewById(ViewIds.viewSwitcher)).showNext();
    }
}
