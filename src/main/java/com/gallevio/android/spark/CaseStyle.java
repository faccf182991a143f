/*
 * Selects how StringUtil.changeCase rewrites the letter case of a string.
 */
package com.gallevio.android.spark;

public enum CaseStyle
{
    Upper,
    Lower,
    Words,
    Sentence
}
