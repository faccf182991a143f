/*
 * Builds a paged help screen. The page key comes from the launching intent's "page" extra. For
 * that key the activity looks up numbered HTML assets, preferring the device language's folder and
 * falling back to the default one, and adds each file it finds as a WebView page of the flipper.
 * NextPageClickListener advances pages through the shared flipper field, and FinishClickListener
 * closes the screen.
 */
package com.gallevio.android.spark.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.common.R;
import com.gallevio.android.spark.ui.SparkActivity;
import com.gallevio.android.spark.ui.SparkViewFlipper;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class HelpActivity extends SparkActivity {
	SparkViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		flipper = (SparkViewFlipper) findViewById(R.id.help_flipper);

		// Load up the help file depending on the language of the device. If the
		// locale
		// specific help file does not exist, use the default instead.
		String triggerKey = getIntent().getStringExtra("page");
		// Tries numbers 1 to 9; a number found in neither folder is skipped, so gaps are allowed.
		// With key "intro" and language "fr" it checks help/fr/intro1.html, then help/intro1.html.
		for (int i = 1; i < 10; ++i) {
			String fileName = new File(getHelpDirectory(true), triggerKey + i
					+ ".html").getPath();
			if (assetExists(fileName)) {
				addPage(fileName);
			} else {
				fileName = new File(getHelpDirectory(false), triggerKey + i
						+ ".html").getPath();

				if (assetExists(fileName)) {
					addPage(fileName);
				}
			}
		}

		// Hide the next button if there are no further pages.
		if (flipper.getChildCount() < 2) {
			// With zero or one page there is nothing to flip to, so the next button is hidden
			// instead of wired.
			findViewById(R.id.help_next).setVisibility(View.GONE);
		} else {
			((Button) findViewById(R.id.help_next))
					.setOnClickListener(new NextPageClickListener(this));
		}

		// Add a listener for the finish button.
		((Button) findViewById(R.id.tips_ok))
				.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Probes an asset by opening and closing it; an IOException counts as absent.
	 */
	private static boolean assetExists(String fileName) {
		boolean exists = false;
		try {
			AppContext.getContext().getAssets().open(fileName).close();
			exists = true;
		} catch (IOException e) {
		}

		return exists;
	}

	private void addPage(String fileName) {
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		// Help pages may run scripts; their alert calls are answered by HelpWebChromeClient, set
		// below.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.loadUrl("file:///android_asset/" + fileName);
		webView.setWebChromeClient(new HelpWebChromeClient(this));
		flipper.addView(webView);
	}

	/**
	 * Returns a path ending in a slash, such as "help/de/" for German or "help/" for the fallback.
	 */
	private static String getHelpDirectory(boolean localized) {
		return localized ? ("help/" + Locale.getDefault().getLanguage() + "/")
				: "help/";
	}
}
