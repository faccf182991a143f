/*
 * FragmentActivity base that passes itself to AppContext.setActivity in onCreate only, before the
 * superclass call.
 */
package com.gallevio.android.spark.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gallevio.android.spark.AppContext;

public class SparkFragmentActivity extends FragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {
		AppContext.setActivity(this);
	 super.onCreate(savedInstanceState);
	}
}
