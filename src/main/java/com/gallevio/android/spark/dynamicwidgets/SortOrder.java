/*
 * Sort choices for the widget store list; LoadWidgetPageTask maps each one to a store sort key.
 */
package com.gallevio.android.spark.dynamicwidgets;

enum SortOrder
{
    Created,
    Downloads,
    Rating
}
