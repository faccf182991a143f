/*
 * Gives drag feedback in the profile list. When a drag starts, the row vibrates and fades. As it
 * moves, the row under the pointer is highlighted. A stop with a target of -1 asks the activity to
 * delete the dragged profile. The highlighted position lives in the activity's pendingPosition,
 * which is -1 when no row is highlighted.
 */
package com.gallevio.android.audioprofile.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ericharlow.DragNDrop.DragListener;

final class ProfileDragListener implements DragListener
{
	private ProfileListActivity activity;
	
	ProfileDragListener(ProfileListActivity owner)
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
		if (activity.pendingPosition != -1)
		{
			// Positions count the whole list while getChildAt counts visible rows: position 9 with
			// first visible 6 gives child 3, and a negative result means the row is above the
			// visible area.
			int childIndex = activity.pendingPosition - list.getFirstVisiblePosition();
			if (childIndex >= 0)
				activity.getListView().getChildAt(childIndex).setBackgroundResource(DrawableIds.normalRowBackground);
			activity.pendingPosition = -1;
		}
		int position = list.pointToPosition(x, y);
		if (position != -1)
		{
			activity.pendingPosition = position;
			int childIndex = activity.pendingPosition - list.getFirstVisiblePosition();
			if (childIndex >= 0)
				activity.getListView().getChildAt(childIndex).setBackgroundResource(DrawableIds.highlightBackground);
		}
	}

	@Override
	public void onStopDrag(int i, int j)
	{
		if (j == -1)
		{
			ListAdapter adapter = activity.getListAdapter();
			AudioProfile profile = (AudioProfile)adapter.getItem(i);
			activity.confirmDelete(profile);
			activity.getListView().setAdapter(activity.getListAdapter());
		}
	}

	@Override
	public void onStartDrag(View view, int x, int y)
	{
		view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		view.setBackgroundDrawable(new BitmapDrawable(view.getDrawingCache()));
		// The fade runs from full to 20% opacity over 1000 ms and, with fill after set, the row
		// stays faded.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		view.startAnimation(animation);
		this.highlightPosition(activity.getListView(), x, y);
	}
}
