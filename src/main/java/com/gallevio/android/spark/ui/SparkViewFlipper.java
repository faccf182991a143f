/*
 * ViewFlipper subclass with no added behavior. The AttributeSet constructor lets the view be
 * inflated from XML.
 */
package com.gallevio.android.spark.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that layouts can name, showing one page at a time (the help pages).
 */
public class SparkViewFlipper extends ViewFlipper {
	public SparkViewFlipper(Context context) {
		super(context);
	}

	public SparkViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
