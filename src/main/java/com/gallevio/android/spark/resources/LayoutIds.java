/*
 * Holds fixed integer layout resource ids as compile-time constants for use in resource lookups.
 */
package com.gallevio.android.spark.resources;

public final class LayoutIds
{
    public static final int firstLayoutId = 2130903046;
    public static final int textItem = 2130903050;
    public static final int messageDialog = 2130903052;
    public static final int checkedItem = 2130903054;
}
