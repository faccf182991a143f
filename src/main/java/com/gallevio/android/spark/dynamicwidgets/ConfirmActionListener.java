/*
 * Handles the positive button of a confirmation dialog by deleting the files of the selected
 * stored style and showing a long toast that reports success or failure.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallevio.android.spark.AppContext;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
        private WidgetStoredTypeSelection selection;
        
        ConfirmActionListener(WidgetStoredTypeSelection selection) {
                this.selection = selection;
        }

        public final void onClick(DialogInterface dialog, int which) {
                if (this.selection.selectedStyle.deleteFiles()) {
                        Toast.makeText(AppContext.getActivity(), StringRes.style_removed, Toast.LENGTH_LONG).show();
                } else {
                        Toast.makeText(AppContext.getActivity(), StringRes.style_not_removed, Toast.LENGTH_LONG).show();
                }
                
                // This reload runs whatever the delete returned, so the list is always rebuilt
                // from the stored styles that remain.
                this.selection.loadStyles();
        }
}
