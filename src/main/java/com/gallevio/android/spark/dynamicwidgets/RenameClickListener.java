/*
 * Opens a text-editing dialog on a view click so the user can change one attribute of the current
 * style. The title and starting text are fixed at construction. The selection, layer and key are
 * package-visible so the save listener can read them when OK is pressed.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

final class RenameClickListener implements View.OnClickListener {
        private String title;
        private String initialText;
        final WidgetStyleSelection selection;
        final Layer layer;
        final String key;
        
        RenameClickListener(WidgetStyleSelection selection, String title, String initialText, Layer layer, String key) {
                this.selection = selection;
                this.title = title;
                this.initialText = initialText;
                this.layer = layer;
                this.key = key;
        }

        public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getActivity());

                builder.setTitle(this.title);

                final EditText editText = new EditText(AppContext.getActivity());
                // Multi-line input is allowed, so the saved value may contain line breaks.
                editText.setSingleLine(false);
                editText.setText(this.initialText);

                builder.setView(editText);
                // Only a positive button is added. Closing the dialog any other way leaves the
                // attribute unchanged.
                builder.setPositiveButton(android.R.string.ok, new EditTextSaveListener(this, editText));

                builder.create().show();
        }
}
