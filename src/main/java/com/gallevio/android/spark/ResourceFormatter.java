package com.gallevio.android.spark;

/**
 * Converts resources, e.g. string resources, into formatted CharSequences.
 */
public final class ResourceFormatter
{
    public static CharSequence formatString(int id, CharSequence... args)
    {
        // The resource string is used as the format pattern and args fill its placeholders. Needs
        // a context set.
        return String.format(AppContext.getResources().getString(id), args);
    }
}
