/*
 * Lists every placed instance of the three dynamic widget sizes and opens a widget's configuration
 * screen when its row is tapped. buildWidgetList asks AppWidgetManager for the ids under each
 * provider class and wraps each id's provider info in a WidgetConfig. The list is built once at
 * creation; resuming only asks the adapter to redraw.
 */
package com.gallevio.android.audioprofile.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gallevio.android.audioprofile.widgets.DynamicWidget1x1;
import com.gallevio.android.audioprofile.widgets.DynamicWidget2x1;
import com.gallevio.android.audioprofile.widgets.DynamicWidget4x1;
import com.gallevio.android.spark.ui.SparkListActivity;

import java.util.ArrayList;
import java.util.List;

public class WidgetListActivity extends SparkListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.widgetList);

		List widgetList = buildWidgetList();
		WidgetListAdapter adapter = new WidgetListAdapter(this, this, widgetList);
		setListAdapter(adapter);
	}
	
	private List buildWidgetList(){
		List widgetList = new ArrayList();
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		List widgetClasses = new ArrayList();
		// All 1x1 instances are listed before all 2x1 instances, and those before the 4x1 ones.
		widgetClasses.add(DynamicWidget1x1.class);
		widgetClasses.add(DynamicWidget2x1.class);
		widgetClasses.add(DynamicWidget4x1.class);
		
		for (Object element : widgetClasses) {
			Class widgetClass = (Class)element;
			// The provider is named by this package and class, so only this app's widgets are
			// returned; a size with none placed adds nothing.
			int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, widgetClass));
		
			for (int appWidgetId : appWidgetIds){
				AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(appWidgetId);
				WidgetConfig widgetConfig = new WidgetConfig(this);
				
				// For example, id 42 on a provider with minimum size 294 by 72 gives a name ending
				// in " (42)" and the label "294x72".
				widgetConfig.setName(info.label + " (" + appWidgetId + ")");
				widgetConfig.setLabel(info.minWidth + "x" + info.minHeight);
				// The provider's configure activity, started on click.
				widgetConfig.setComponent(info.configure);
				widgetConfig.setWidgetId(appWidgetId);
				widgetConfig.setSize(info.minWidth, info.minHeight);
				widgetList.add(widgetConfig);
			}
		}
		
		return widgetList;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Opens the widget's configuration activity, as the launcher does.
		WidgetConfig widgetConfig = (WidgetConfig) getListView().getItemAtPosition(position);
		// The widget id is passed as EXTRA_APPWIDGET_ID so the configure activity edits that
		// instance.
		Intent intent = new Intent().setComponent(widgetConfig.getComponent());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.getWidgetId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		WidgetListAdapter adapter = (WidgetListAdapter) getListAdapter();

		// Redraws rows from the existing list; widgets added or removed in the meantime appear
		// only once the activity is created again.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
