/*
 * Activity base that hands itself to AppContext.setActivity before the superclass runs onCreate,
 * onStart, onResume and onActivityResult. AppContext is therefore last given whichever instance
 * most recently went through one of these steps.
 */
package com.gallevio.android.spark.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallevio.android.spark.AppContext;

public class SparkActivity extends Activity {

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 AppContext.setActivity(this);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		AppContext.setActivity(this);
	 super.onCreate(savedInstanceState);
	}

	protected void onResume() {
	 AppContext.setActivity(this);
	 super.onResume();
	}

	protected void onStart() {
	 AppContext.setActivity(this);
	 super.onStart();
	}

	protected void onDestroy() {
	 super.onDestroy();
	}
}
