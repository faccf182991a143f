/*
 * PreferenceActivity base that passes itself to AppContext.setActivity at the start of onCreate,
 * onStart, onResume and onActivityResult. Its onDestroy adds nothing beyond the superclass.
 */
package com.gallevio.android.spark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.gallevio.android.spark.AppContext;

public class SparkPreferenceActivity extends PreferenceActivity
{
	protected void onCreate(Bundle savedInstanceState) {
		// Passed before super.onCreate, so it happens ahead of anything the superclass runs.
		AppContext.setActivity(this);
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
	 AppContext.setActivity(this);
	 super.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 AppContext.setActivity(this);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onStart() {
	 AppContext.setActivity(this);
	 super.onStart();
	}

	protected void onDestroy() {
	 super.onDestroy();
	}
}
