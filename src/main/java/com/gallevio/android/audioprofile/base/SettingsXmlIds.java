/*
 * Holds the int id of a preferences XML as a compile-time constant.
 */
package com.gallevio.android.audioprofile.base;

public final class SettingsXmlIds
{

    public SettingsXmlIds()
    {
    }

    /**
     * Compile-time constant, inlined into callers.
     */
    public static final int preferences = 0x7f050004;
}
