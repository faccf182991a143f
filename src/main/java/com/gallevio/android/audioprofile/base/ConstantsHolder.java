/*
 * Declares a final class that has no fields or methods of its own.
 */
package com.gallevio.android.audioprofile.base;

public final class ConstantsHolder
{
}
