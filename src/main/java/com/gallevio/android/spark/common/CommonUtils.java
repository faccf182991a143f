/*
 * Declares an empty final utility class with no members or behavior.
 */
package com.gallevio.android.spark.common;

public final class CommonUtils {
}
