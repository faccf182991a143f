/*
 * Uploads a style to the widget store on a background thread while a progress dialog is shown.
 * onPreExecute shows the dialog. doInBackground clears the private theme directory, saves the
 * first style into it, submits that directory with the entered details and the selected style's
 * size, then clears it again. onPostExecute turns the outcome into a toast, dismisses the dialog
 * and finishes the selection activity.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;

import java.io.File;

final class SaveThemeTask extends AsyncTask {
	private String email;
	private String description;
	private String author;
	private String title;
	private StoredTypeSaveCallback callback;
	private Dialog dialog;

    SaveThemeTask(StoredTypeSaveCallback callback, Dialog dialog, String title, String description, String author, String email) {
        this.callback = callback;
        this.dialog = dialog;
        this.title = title;
        this.description = description;
        this.author = author;
        this.email = email;
    }

    protected final Object doInBackground(Object[] styles) {        
        final DynamicWidgetStyle[] items = (DynamicWidgetStyle[]) styles;
        // The private theme directory serves as scratch space and is emptied before and after each
        // upload.
        final File location = AppContext.getContext().getDir("theme", Context.MODE_PRIVATE);
        File[] currentItems = location.listFiles();

        for (File file : currentItems) {
            file.delete();
        }

        // Only the first style in the argument array is saved and submitted.
        items[0].save(location);
        String widgetStyleId = WidgetStoreClient.submitWidget(this.title, this.description, this.author, this.email, this.callback.selection.selectedStyle.getSize(), items[0], location);

        currentItems = location.listFiles();
        for (File file : currentItems) {
            file.delete();
        }

        // A null id from the store counts as a failed upload.
        return Boolean.valueOf(widgetStyleId != null);
    }

    protected final void onPostExecute(Object result) {
        Boolean uploaded = (Boolean) result;

        if (uploaded) {
            Toast.makeText(AppContext.getActivity(), StringRes.style_uploaded, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(AppContext.getActivity(), StringRes.style_upload_failed, Toast.LENGTH_LONG).show();
        }

        this.dialog.dismiss();
        // The activity finishes whether or not the upload succeeded.
        this.callback.selection.finish();

        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        this.dialog.show();
        super.onPreExecute();
    }
}
