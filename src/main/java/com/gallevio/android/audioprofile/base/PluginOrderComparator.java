/*
 * Compares plugins by position, so that AudioProfile can keep its plugin list sorted after each
 * add.
 */
package com.gallevio.android.audioprofile.base;

import java.util.Comparator;

final class PluginOrderComparator
    implements Comparator
{

    private AudioProfile profile;

    PluginOrderComparator(AudioProfile audioprofile)
    {
        profile = audioprofile;
    }

    /**
     * Sorts plugins by ascending position: positions 3 and 5 give -2, so 3 comes first.
     */
    public final int compare(Object first, Object second)
    {
        // Raw Comparator: a non-Plugin argument fails with ClassCastException.
        com.gallevio.android.audioprofile.Plugins.Plugin firstPlugin = (com.gallevio.android.audioprofile.Plugins.Plugin)first;
        com.gallevio.android.audioprofile.Plugins.Plugin secondPlugin = (com.gallevio.android.audioprofile.Plugins.Plugin)second;
        return firstPlugin.getPosition() - secondPlugin.getPosition();
    }
}
