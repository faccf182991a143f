/*
 * Dialog click listener whose onClick does nothing, for buttons that need a listener but no
 * action.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
