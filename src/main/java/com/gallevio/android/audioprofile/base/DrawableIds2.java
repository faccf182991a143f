package com.gallevio.android.audioprofile.base;

public final class DrawableIds2
{
    public DrawableIds2()
    {
    }

    /**
     * Compile-time constant, so callers inline it; changing it requires rebuilding them.
     */
    public static final int eventIcon = 0x7f080000;
    /**
     * Also inlined into callers as a compile-time constant.
     */
    public static final int profileIcon = 0x7f080001;
}
