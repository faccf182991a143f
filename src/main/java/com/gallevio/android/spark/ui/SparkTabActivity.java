/*
 * TabActivity base that passes itself to AppContext.setActivity at the start of onCreate, onStart,
 * onRestart, onResume and onActivityResult. Unlike SparkActivity, it also covers onRestart.
 */
package com.gallevio.android.spark.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;

import com.gallevio.android.spark.AppContext;

public class SparkTabActivity extends TabActivity {

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 AppContext.setActivity(this);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onRestart() {
	 AppContext.setActivity(this);
	 super.onRestart();
	}
	
	protected void onResume() {
	 AppContext.setActivity(this);
	 super.onResume();
	}

	protected void onStart() {
	 AppContext.setActivity(this);
	 super.onStart();
	}

	protected void onCreate(Bundle savedInstanceState) {
		AppContext.setActivity(this);
	 super.onCreate(savedInstanceState);
	}

	/**
	 * Adds nothing to the superclass, and no step here undoes the setActivity calls.
	 */
	protected void onDestroy() {
	 super.onDestroy();
	}
}
