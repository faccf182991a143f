/*
 * On any click, calls onCancel on its SaveCallback owner first and only then dismisses the dialog.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class OwnerDismissListener implements DialogInterface.OnClickListener {

    private SaveCallback owner;

    OwnerDismissListener(SaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onCancel();
        dialog.dismiss();
    }
}
