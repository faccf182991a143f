/*
 * Holds the int id of a dialog style as a compile-time constant.
 */
package com.gallevio.android.audioprofile.base;

public final class StyleIds
{

    public StyleIds()
    {
    }

    /**
     * Compile-time constant, inlined into callers.
     */
    public static final int dialog = 0x7f090003;
}
