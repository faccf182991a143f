package com.gallevio.android.audioprofile.base;

public final class ResourceIdsN
{

    public ResourceIdsN()
    {
    }

    /**
     * Compile-time constant, inlined into callers.
     */
    public static final int resourceId = 0x7f050004;
}
