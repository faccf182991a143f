/*
 * Gives drag feedback in the events list. When a drag starts, the row vibrates and fades. While it
 * moves, the row under the pointer is highlighted. A stop with a target of -1 asks the activity to
 * delete the dragged event. The highlighted position lives in the activity's selectedPosition,
 * which is -1 when no row is highlighted.
 */
package com.gallevio.android.audioprofile.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.ericharlow.DragNDrop.DragListener;
import com.gallevio.android.audioprofile.events.SparkEvent;

final class EventDragListener implements DragListener
{
	private EventsListActivity activity;
	
	EventDragListener(EventsListActivity owner)
	{
		this.activity = owner;
	}

	@Override
	public void onDrag(int y, ListView list)
	{
		// Only y matters here; x is fixed at 0.
		this.highlightPosition(list, 0, y);
	}
	
	private void highlightPosition(ListView list, int x, int y)
	{
		// The old highlight is cleared first so at most one row is lit. childIndex turns a list
		// position into a visible child: position 7 with first visible 5 gives child 2, and a
		// negative result means the row is scrolled off above.
		if (activity.selectedPosition != -1)
		{
			int childIndex = activity.selectedPosition - list.getFirstVisiblePosition();
			if (childIndex >= 0)
				activity.getListView().getChildAt(childIndex).setBackgroundResource(DrawableIds.normalRowBackground);
			activity.selectedPosition = -1;
		}
		int position = list.pointToPosition(x, y);
		
		if (position != -1)
		{
			activity.selectedPosition = position;
			int childIndex = activity.selectedPosition - list.getFirstVisiblePosition();
			if (childIndex >= 0)
				list.getChildAt(childIndex).setBackgroundResource(DrawableIds.highlightBackground);
		}
	}

	@Override
	public void onStopDrag(int i, int j)
	{
		if (j == -1)
		{
			EventListAdapter adapter = (EventListAdapter)activity.getListAdapter();
			SparkEvent event = (SparkEvent)adapter.getItem(i);
			activity.confirmDelete(event);
			// Setting the adapter again rebuilds the row views, dropping the fade left on the
			// dragged row.
			activity.getListView().setAdapter(activity.getListAdapter());
		}
	}

	@Override
	public void onStartDrag(View view, int x, int y)
	{
		view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		view.setBackgroundDrawable(new BitmapDrawable(view.getDrawingCache()));
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		view.startAnimation(animation);
		this.highlightPosition(activity.getListView(), x, y);
	}
}
