/*
 * ListActivity base that passes itself to AppContext.setActivity at the start of onCreate,
 * onRestart, onStart, onResume and onActivityResult. It also tracks whether it is currently
 * resumed.
 */
package com.gallevio.android.spark.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import com.gallevio.android.spark.AppContext;

public class SparkListActivity extends ListActivity {

 /**
  * True between onResume and onPause, and read through isActivityResumed.
  */
 private boolean resumed = false;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 AppContext.setActivity(this);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		AppContext.setActivity(this);
	 super.onCreate(savedInstanceState);
	}

	protected void onRestart() {
	 AppContext.setActivity(this);
	 super.onRestart();
	}
	
	protected void onPause() {
	 resumed = false;
	 super.onPause();
	}

	protected void onResume() {
	 // Set before the superclass runs, so code reached from super.onResume already sees the
	 // activity as resumed.
	 resumed = true;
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
	
	protected final boolean isActivityResumed() {
	 return resumed;
	}
}
