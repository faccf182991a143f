/*
 * When the dialog is shown and its buttons exist, gives the positive button a
 * SubmitWidgetClickListener holding this listener's dialog and owner; set on the Button itself, it
 * replaces the dialog's auto-dismissing handler.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class DialogShowListener implements
        DialogInterface.OnShowListener {

    final AlertDialog dialog;
    final SaveCallback owner;

    DialogShowListener(AlertDialog dialog, SaveCallback owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface shownDialog) {
        Button button =
                dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new SubmitWidgetClickListener(this));
    }
}
