/*
 * Two int menu ids, inlined into callers as compile-time constants.
 */
package com.gallevio.android.spark.dynamicwidgets;

/**
 * The ids of the style editor's options menu and the stored styles' context menu.
 */
public final class MenuIds {
    public final static int styleOptions = 2131427334;
    public final static int storedStyleContext = 2131427337;
}
