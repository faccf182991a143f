/*
 * Offers a one-call shallow copy of a list.
 */
package com.gallevio.android.spark;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides convenience methods for working with lists.
 */
public final class ListUtil
{
    /**
     * Copies a list, so a view can hold its items while the original list changes.
     *
     * @param list The list to copy
     * @return A new list with the same items in the same order
     */
    public static List copy(List list)
    {
        // Shallow copy: the items are shared and only the list is new. A null argument throws
        // NullPointerException.
        return new ArrayList(list);
    }
}
