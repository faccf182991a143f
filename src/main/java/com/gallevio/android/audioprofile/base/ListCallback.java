/*
 * Receives a list once it is ready.
 */
package com.gallevio.android.audioprofile.base;

import java.util.List;

public interface ListCallback {
	
	public abstract void onListReady(List list);
}
