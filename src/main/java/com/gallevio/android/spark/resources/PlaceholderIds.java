/*
 * Declares an empty final class with no members.
 */
package com.gallevio.android.spark.resources;

public final class PlaceholderIds
{
}
