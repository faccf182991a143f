/*
 * Handles a dialog button by cancelling the dialog it is given. Cancelling also fires any cancel
 * listener set on that dialog.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
        private WidgetStoredTypeSelection selection;
        
        CancelClickListener(WidgetStoredTypeSelection selection) {
                this.selection = selection;
        }

        public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
        }
}
