package com.gallevio.android.spark.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.common.LayoutIds;
import com.gallevio.android.spark.common.R;
import com.gallevio.android.spark.ui.SparkActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Base implementation for the about activity.
 */
public abstract class AboutActivity extends SparkActivity {
	/**
	 * Gets a list of tips objects to be displayed when the Tips menu item is
	 * clicked.
	 * 
	 * @return a list of tips
	 */
	protected abstract List getTips();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		// Load up the about file depending on the language of the device.
		WebView webView = (WebView) findViewById(R.id.about_webview);
		// Opening and closing the localized file only tests whether it exists, because loadUrl
		// throws nothing for a missing asset.
		try {
			AppContext.getContext().getAssets().open(
					"about/" + Locale.getDefault().getLanguage() + "/about.html")
					.close();

			webView.loadUrl("file:///android_asset/about/"
					+ Locale.getDefault().getLanguage() + "/about.html");
		} catch (IOException e) {
			// Unable to find an about file in the local language, default
			// to the default about file.
			webView.loadUrl("file:///android_asset/about/about.html");
		}

		// Connect up info button to show the feedback dialog.
		findViewById(R.id.about_info).setOnClickListener(
				new ShowInfoClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// 1: feedback dialog, 2: tips dialog
		if (id == 1) {
			LayoutInflater inflater = (LayoutInflater) AppContext
					.getService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(R.layout.feedback, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Because it is not cancelable, Back does not close it; only OK or Cancel do.
			builder.setCancelable(false)
					.setTitle(R.string.feedback_title)
					.setView(dialogView)
					.setPositiveButton(android.R.string.ok,
							new FeedbackSendListener(this, dialogView))
					.setNegativeButton(android.R.string.cancel,
							new DismissClickListener(this));
			dialog = builder.create();
		} else if (id == 2) {
			// TipAdapter casts every item to TipEntry, so getTips must return TipEntry objects,
			// not Tip.
			List tips = getTips();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tips_title);
			AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
			TipAdapter adapter = new TipAdapter(this, R.layout.tip_entry, tips);
			builder.setAdapter(adapter, new NoOpClickListener());
			// With a null listener the button just closes the dialog.
			builder.setPositiveButton(R.string.tips_positive, null);
			dialog = builder.create();
			((AlertDialog) dialog).getListView().setDividerHeight(0);
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu must include an item with id R.id.tips, or the tips dialog cannot be reached.
		inflater.inflate(LayoutIds.aboutMenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval;

		if (item.getItemId() == R.id.tips) {
			// Show the tips dialog.
			showDialog(2);
			retval = true;
		} else {
			retval = super.onOptionsItemSelected(item);
		}

		return retval;
	}
}
