/*
 * Fills in details for widgets that are listed by key only. In the background it walks the first
 * list passed to execute, fetches from the store each entry that is not yet loaded, and publishes
 * each WidgetInfo it gets. On the UI thread, each published item replaces the entry with the same
 * key in the selection's list adapter.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

final class LoadWidgetsTask extends AsyncTask
{

    LoadWidgetsTask(WidgetUserTypeSelection selection)
    {
        this.selection=selection;
    }
    
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object[] widgetLists)
    {
        List<WidgetInfo>[] lists = (List<WidgetInfo>[])widgetLists;
        List<WidgetInfo> items = new ArrayList<WidgetInfo>();
        items.addAll(lists[0]);
        for (WidgetInfo item : items)
        {
            if (!item.isLoaded())
            {
                WidgetInfo newItem = WidgetStoreClient.fetchWidget(item.getKey());
                // A null result means the store request gave no data, so the unloaded entry stays
                // in the list unchanged.
                if (newItem != null)
                {
                    publishProgress(new WidgetInfo[]{newItem});
                }
            }
        }
        return Long.valueOf(Math.round(widgetLists.length));
    }

    protected void onProgressUpdate(Object[] values)
    {
        WidgetInfo[] newData = (WidgetInfo[])values;
        WidgetListAdapter adapter = (WidgetListAdapter)selection.getListAdapter();
        adapter.replaceWidget(newData[0]);
        super.onProgressUpdate(values);
    }

    private WidgetUserTypeSelection selection;
    
}
