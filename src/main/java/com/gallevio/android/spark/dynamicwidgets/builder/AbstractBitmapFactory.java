package com.gallevio.android.spark.dynamicwidgets.builder;

/**
 * Base class for bitmap factories.
 */
public abstract class AbstractBitmapFactory implements DynamicBitmapFactory {
}
