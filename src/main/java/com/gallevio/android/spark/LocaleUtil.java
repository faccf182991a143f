package com.gallevio.android.spark;

import java.util.Locale;

/**
 * Checks device settings related to language and country.
 */
public final class LocaleUtil
{
    public static boolean isNonUsLocale()
    {
        // True for any default locale whose three-letter country code is not "USA".
        return !Locale.getDefault().getISO3Country().equals("USA");
    }
}
