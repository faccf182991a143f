/*
 * Loads one page of widget keys from the store in the background. Before it runs, it refreshes the
 * sort buttons. In the background it maps the selection's sort mode to a store sort key and
 * queries with the selection's widget size and page. On completion it passes the list to
 * showStyles, along with the append flag given to the constructor.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.os.AsyncTask;

final class LoadWidgetPageTask extends AsyncTask
{

    LoadWidgetPageTask(WidgetUserTypeSelection selection, boolean append)
    {
        this.selection=selection;
        this.append=append;
    }
    
    protected Object doInBackground(Object[] params)
    {
        String sortKey="";
        switch (selection.sortMode)
        {
            case Rating: sortKey="-stars"; break;
            case Downloads: sortKey="-downloads"; break;
            case Created: sortKey="-created"; break;
        }
        return selection.styleStore.listWidgets(selection.widgetSize, selection.page, sortKey);
    }

    protected void onPostExecute(Object result)
    {
        WidgetUserTypeSelection.showStyles(selection, (SelectionList<String>)result, append);
        super.onPostExecute(result);
    }

    protected void onPreExecute()
    {
        WidgetUserTypeSelection.updateSortButtons(selection);
        super.onPreExecute();
    }

    private WidgetUserTypeSelection selection;
    private boolean append;

}
