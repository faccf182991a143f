/*
 * Fetches a chosen widget's style file off the UI thread. The progress dialog is shown before the
 * background work starts. Once the file arrives, it is passed to returnStyle on the UI thread.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;
import android.os.AsyncTask;

import java.io.File;

final class WidgetDownloadTask extends AsyncTask
{

    WidgetDownloadTask(WidgetUserTypeSelection selection, Dialog progressDialog, WidgetInfo widget)
    {
        this.selection=selection;
        this.progressDialog=progressDialog;
        this.widget=widget;
    }
    
    protected Object doInBackground(Object[] params)
    {
        return WidgetUserTypeSelection.fetchStyleFile(selection, widget);
    }

    protected void onPostExecute(Object result)
    {
        // returnStyle runs before dismiss, so the dialog stays up until the result has been
        // handled.
        WidgetUserTypeSelection.returnStyle(selection, (File)result);
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    protected void onPreExecute()
    {
        progressDialog.show();
        super.onPreExecute();
    }

    private Dialog progressDialog;
    private WidgetUserTypeSelection selection;
    private WidgetInfo widget;
}
