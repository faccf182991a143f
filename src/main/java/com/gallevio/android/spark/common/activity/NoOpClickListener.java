/*
 * Serves as the tips list's item listener so that tapping a tip does nothing.
 */
package com.gallevio.android.spark.common.activity;

import android.content.DialogInterface;

/**
 * A do nothing listener.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
