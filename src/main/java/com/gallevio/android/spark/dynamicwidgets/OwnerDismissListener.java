package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class OwnerDismissListener implements DialogInterface.OnClickListener {

    private SaveCallback owner;

    OwnerDismissListener(SaveCallback owner_arg) {
        this.owner = owner_arg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onCancel();
        dialog.dismiss();
    }
}
