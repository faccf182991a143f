package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class DialogShowListener implements
        DialogInterface.OnShowListener {

    final AlertDialog dialog;
    final SaveCallback owner;

    DialogShowListener(AlertDialog dialogFinal, SaveCallback callbackFinal) {
        this.dialog = dialogFinal;
        this.owner = callbackFinal;
    }

    @Override
    public final void onShow(DialogInterface dialog_local) {
        Button button =
                dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new SubmitWidgetClickListener(this));
    }
}
