package com.gallevio.android.audioprofile.base;

public final class ListItemIds
{

    public ListItemIds()
    {
    }

    /**
     * Compile-time constant, inlined into callers.
     */
    public static final int listItemLayout = 0x7f090003;
}
