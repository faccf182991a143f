/*
 * Main dashboard screen. onCreate runs startup in a fixed order: it sets preference defaults,
 * clears the notification, migrates the legacy profile file, creates default profiles when the
 * profile file is missing and offers a retry when the store is still empty. It then launches the
 * service, returns a widget configuration result, records the first run and the version code, and
 * schedules the tips dialog. onResume shows the current active profile, active event and
 * suspension state each time the screen comes back. Buttons open other screens through
 * AudioProfilesApplication.launchScreen; dialog id 1 is the what's new page and id 2 a random tip.
 */
package com.gallevio.android.audioprofile.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevio.android.audioprofile.legacy.ProfileDbConverter;
import com.gallevio.android.audioprofile.base.tips.TipRepository;
import com.gallevio.android.audioprofile.events.BaseSparkEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.BuildInfo;
import com.gallevio.android.spark.FileUtil;
import com.gallevio.android.spark.SparkLog;
import com.gallevio.android.spark.common.dialog.RandomTipDialog;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.SparkActivity;

import java.util.Locale;

public class DashboardActivity extends SparkActivity {

	private ProfileStore	profileStore;

	private int appWidgetId;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.dashboard);

		SparkLog.log("Dashboard started.");

		// With readAgain true the defaults XML is read on every start, but only preferences that
		// have no value yet receive defaults.
		PreferenceManager.setDefaultValues(this, XmlIds.preferences,
				true);

		BaseSparkEvent.clearNotification();

		// Runs before the file and emptiness checks below so that profiles migrated from the
		// legacy file count as existing profiles.
		ProfileDbConverter.convert();
		
		profileStore = ProfileStore.getInstance();

		// Default profiles are written only when the profile file does not exist; a failure shows
		// an error dialog and startup continues.
		if (!ProfileStore.fileExists()) {
			Toast.makeText(this, StringIds.creatingDefaultProfiles, Toast.LENGTH_LONG).show();
			try {
				DefaultProfiles.createDefaultProfiles();
			} catch (Exception e) {
				DialogUtils.showFormattedDialog(this, StringIds.defaultProfilesError, null);
			}
		}

		// Checked after the creation attempt, so an empty list here means creation failed or the
		// stored file holds no profiles.
		if (profileStore.getProfiles().isEmpty()) {
			RetryOnClickListener positiveListener = new RetryOnClickListener(this, this);
			
			DialogUtils.showFormattedYesNoDialog(this, StringIds.noProfilesTitle, StringIds.noProfilesMessage, null,
					positiveListener, null);
		}

		AudioProfileService.launch(AppContext.getContext());

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (null != extras) {
			// When the activity was opened to configure a widget, returning RESULT_OK with the
			// same widget id lets the host keep the widget.
			this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (this.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				// call widget configuration ended
				Intent configIntent = new Intent();
				configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, configIntent);
			}
		}

		// Read before markNotFirstRun so the value describes the state before this launch;
		// TipsRunnable receives it.
		boolean firstRun = AppPreferences.isFirstRun();
		AppPreferences.markNotFirstRun();

		/*
		 * If a new ver update -> show what's new dialog
		 */
		if (AppContext.getContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE).getInt("VersionStarted", -1) != BuildInfo.getVersionCode()) {
			// The stored VersionStarted defaults to -1 when the key is missing, so a fresh install
			// shows the dialog too.
			showDialog(1);
		}
		/*
		 * Update ver value
		 */
		int version = BuildInfo.getVersionCode();

		// The current version code is stored after the comparison, so the next start of the same
		// version skips the dialog; commit writes synchronously.
		SharedPreferences.Editor ed = AppContext.getContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
		ed.putInt("VersionStarted", version);
		ed.commit();
		
		getIntent().getBooleanExtra("WIDGET_INSTALL", false);
		
		final Handler handler = new Handler();
		// The tips dialog is posted one second (1000 ms) later on this thread's handler rather
		// than shown during onCreate.
		handler.postDelayed(new TipsRunnable(this, firstRun), 1000);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Id 1 builds the what's new dialog around a WebView that loads a page from the app
		// assets.
		if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(LayoutIds.whatsNewDialog, null);

			WebView webview = ((WebView) layout.findViewById(ViewIds.whatsNewWebView));

			WebSettings settings = webview.getSettings();		
			settings.setSavePassword(false);
			settings.setSaveFormData(false);
			settings.setJavaScriptEnabled(true);	
			settings.setSupportZoom(false);

			String filePath = "file:///android_asset/";
			// For a device language "de" this checks whatsnew/de/whatsnew.html; when that asset is
			// missing the path falls back to whatsnew/whatsnew.html.
			String whatsNewPath = String.format("whatsnew/%swhatsnew.html", Locale.getDefault().getLanguage() + "/");			
			filePath += FileUtil.assetExists(whatsNewPath) ? whatsNewPath : String.format("whatsnew/%swhatsnew.html", "");

			webview.loadUrl(filePath);
			
			builder.setTitle(StringIds.whatsNewTitle);
			builder.setView(layout);
			builder.setPositiveButton(StringIds.ok, null);
			dialog = builder.create();

		} else if (id == 2) {
			removeDialog(2);
			dialog = RandomTipDialog.createDialog(this, TipRepository
					.getInstance().getMessages(),
					new TipsDismissListener( this ));
		} else {
			// Any other id is left to the base activity.
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read again on every resume, so returning from the profile or situation screens shows the
		// current state.
		AudioProfile profile = ActiveStateRegistry.getActiveProfile();
		SparkEvent event = ActiveStateRegistry.getActiveEvent();

		
		TextView textView = (TextView) findViewById(ViewIds.activeProfileText);
		
		
		// With no active profile or event the localized "none" string is shown, uppercased like
		// the names.
		if (profile == null){
			textView.setText(AppContext.getResources().getString(StringIds.none).toUpperCase());
		}else{
			textView.setText(profile.getName().toUpperCase());
		}
		
		textView = (TextView) findViewById(ViewIds.activeEventText);
		
		if (event == null){
			textView.setText(AppContext.getResources().getString(StringIds.none).toUpperCase());
		}else{
			textView.setText(event.getName().toUpperCase());
		}
		

		ImageView sparkImage = (ImageView)findViewById(ViewIds.statusImage);
		
		// The status image follows the suspension flag and is refreshed on each resume.
		if (AppPreferences.isSituationsSuspended()) {
			sparkImage.setImageResource(DrawableIds.situationsSuspended);

		} else {
			sparkImage.setImageResource(DrawableIds.situationsActive);
		}		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected final void showHelp() {
		Intent newIntent = new Intent(this,
				com.gallevio.android.spark.common.activity.HelpActivity.class);
		newIntent.putExtra("page", "page");
		startActivity(newIntent);

	}

	public void onProfiles(View view) {
		AudioProfilesApplication.launchScreen(Screen.ProfileList);
	}

	public void onSchedule(View view) {
		AudioProfilesApplication.launchScreen(Screen.Situations);
	}
	
	public void onGeneral(View view) {		
		AudioProfilesApplication.launchScreen(Screen.Settings);
	}
	
	public void onAbout(View view) {		
		AudioProfilesApplication.launchScreen(Screen.About);
	}	

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();

		inflater.inflate(MenuIds.dashboard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == ViewIds.menuHelp) {
			showHelp();

		}
		else if (item.getItemId() == ViewIds.menuWhatsNew) {
			showDialog(1);
		}
		else {
			// Items other than help and what's new fall through to the base activity.
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}

}
