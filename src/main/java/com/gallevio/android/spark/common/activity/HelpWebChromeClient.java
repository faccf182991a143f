/*
 * Lets help pages call JavaScript alert without a dialog being shown.
 */
package com.gallevio.android.spark.common.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpWebChromeClient extends WebChromeClient {
	private HelpActivity activity;

	HelpWebChromeClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Confirming and returning true marks the alert as handled, so the page's script continues
		// and no dialog appears.
		result.confirm();
		return true;
	}
}
