// Stand-in for the drop listener interface of the outside DragNDrop list library
// (com.ericharlow.DragNDrop), which no registry serves. Own code, written from its callers.
package com.ericharlow.DragNDrop;

/**
 * Told when a row of a {@link DragNDropListView} is dropped on a row of the same list.
 */
public interface DropListener
{
	/** The row at adapter position "from" was dropped on the row at position "to". */
	void onDrop(int from, int to);
}
