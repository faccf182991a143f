// Stand-in for the list view of the outside DragNDrop list library
// (com.ericharlow.DragNDrop.DragNDropListView), which no registry serves. Own code, written from
// its callers: a ListView whose rows are dragged after a long press. The drag start, every move
// and the stop go to the DragListener, a drop on a row goes to the DropListener, and a drop outside
// the list stops the drag with the target -1. A long press released without moving shows the
// context menu, as a plain ListView would.
package com.ericharlow.DragNDrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragNDropListView extends ListView
{
	private DragListener dragListener;
	private DropListener dropListener;

	/** Adapter position of the long-pressed row, or INVALID_POSITION while no drag is armed. */
	private int dragPosition = INVALID_POSITION;
	/** Set once the finger moved after the long press and the drag start was reported. */
	private boolean dragging;
	/** Set once the list's own touch handling was cancelled for the armed drag. */
	private boolean listCancelled;
	/** Set while the context menu is shown for a long press released without moving. */
	private boolean showingMenu;
	private int downX;
	private int downY;
	private final int touchSlop;

	public DragNDropListView(Context context)
	{
		this(context, null);
	}

	public DragNDropListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragNDropListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A long press arms the drag; the list then gets no more events of this touch.
		setOnItemLongClickListener(new OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (showingMenu)
					return false;
				dragPosition = position;
				dragging = false;
				listCancelled = false;
				return true;
			}
		});
	}

	/** Sets the listener told of drag start, moves and stop. */
	public void setDragListener(DragListener listener)
	{
		dragListener = listener;
	}

	/** Sets the listener told of a drop on a row. */
	public void setDropListener(DropListener listener)
	{
		dropListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (dragPosition == INVALID_POSITION)
		{
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			{
				downX = x;
				downY = y;
			}
			return super.dispatchTouchEvent(event);
		}
		if (!listCancelled)
		{
			// Ends the list's own handling of this touch: no scroll, click or pressed row.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			listCancelled = true;
		}
		int from = dragPosition;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_MOVE:
			if (!dragging)
			{
				if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop)
					break;
				dragging = true;
				View row = getChildAt(from - getFirstVisiblePosition());
				if (row != null && dragListener != null)
				{
					row.setDrawingCacheEnabled(true);
					dragListener.onStartDrag(row, x, y);
				}
			}
			if (dragListener != null)
				dragListener.onDrag(y, this);
			break;
		case MotionEvent.ACTION_UP:
			boolean moved = dragging;
			dragPosition = INVALID_POSITION;
			dragging = false;
			if (!moved)
				showRowMenu(from);
			else if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight())
			{
				if (dragListener != null)
					dragListener.onStopDrag(from, -1);
			}
			else
			{
				int to = rowAt(y);
				if (dragListener != null)
					dragListener.onStopDrag(from, to);
				if (dropListener != null)
					dropListener.onDrop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			moved = dragging;
			dragPosition = INVALID_POSITION;
			dragging = false;
			if (moved)
			{
				// Nothing is dropped; the rows are drawn again without the drag feedback.
				if (dragListener != null)
					dragListener.onStopDrag(from, from);
				invalidateViews();
			}
			break;
		}
		return true;
	}

	/** Adapter position of the visible row nearest to the vertical position y. */
	private int rowAt(int y)
	{
		int nearest = INVALID_POSITION;
		int nearestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int distance = y < child.getTop() ? child.getTop() - y
					: y >= child.getBottom() ? y - child.getBottom() + 1 : 0;
			if (distance < nearestDistance)
			{
				nearestDistance = distance;
				nearest = getFirstVisiblePosition() + i;
			}
		}
		return nearest;
	}

	private void showRowMenu(int position)
	{
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null)
			return;
		showingMenu = true;
		try
		{
			showContextMenuForChild(row);
		}
		finally
		{
			showingMenu = false;
		}
	}
}
