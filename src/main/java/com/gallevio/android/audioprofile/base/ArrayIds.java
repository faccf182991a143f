/*
 * Holds two int constants that callers pass as array ids; the empty public constructor creates no
 * state.
 */
package com.gallevio.android.audioprofile.base;

public final class ArrayIds
{
    public ArrayIds()
    {
    }

    /**
     * Compile-time constant, so callers inline it; changing it requires rebuilding them.
     */
    public static final int widgetActionValues = 0x7f080000;
    /**
     * Also inlined into callers as a compile-time constant.
     */
    public static final int widgetActionLabels = 0x7f080001;
}
