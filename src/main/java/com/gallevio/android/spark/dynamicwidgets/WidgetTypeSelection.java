/*
 * Lists the widget types passed in the WIDGET_TYPES extra. A tapped type is returned as the
 * WIDGET_TYPE result with RESULT_OK, and the activity then finishes.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.ui.SparkListActivity;

public class WidgetTypeSelection extends SparkListActivity {
	Tally widgetSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.typeSelectionLayout);
		
		Intent i = getIntent();
		widgetSize = (Tally) i.getSerializableExtra("WIDGET_SIZE");
		WidgetTypeArray types = (WidgetTypeArray) i.getParcelableExtra("WIDGET_TYPES");
		
		setListAdapter(new WidgetTypeAdapter(this, this, types.getTypes()));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		WidgetType type = (WidgetType)l.getItemAtPosition(position);
		Intent i = new Intent();
		i.putExtra("WIDGET_TYPE", type);
		// When embedded in a tab host, the result is set on the parent, because the parent's
		// result is the one delivered back to its caller.
		if (getParent() == null)
			setResult(RESULT_OK, i);
		else
			getParent().setResult(RESULT_OK, i);
		finish();
		super.onListItemClick(l, v, position, id);
	}
}
