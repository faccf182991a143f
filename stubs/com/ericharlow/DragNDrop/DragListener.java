// Stand-in for the drag listener interface of the outside DragNDrop list library
// (com.ericharlow.DragNDrop), which no registry serves. Own code, written from its callers.
package com.ericharlow.DragNDrop;

import android.view.View;
import android.widget.ListView;

/**
 * Follows a row drag in a {@link DragNDropListView}. All coordinates are in the list's own
 * coordinates.
 */
public interface DragListener
{
	/** The drag moved; y is the finger's vertical position in the list. */
	void onDrag(int y, ListView list);

	/** The drag stopped on row "to"; to is -1 when the row was dropped outside the list. */
	void onStopDrag(int from, int to);

	/** A drag of the given row view started at the point x, y. */
	void onStartDrag(View view, int x, int y);
}
