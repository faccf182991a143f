/*
 * A popup opened for a home-screen widget. It shows one row per registered plugin, bound to a
 * fresh AudioProfile that is never stored. Without an "APPWIDGET_ID" extra it finishes at once.
 * The done, apply and edit buttons hand off to listeners that receive this activity, and
 * saveProfile applies the temporary profile's settings.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TableLayout;

import com.gallevio.android.audioprofile.Plugins.BasePlugin;
import com.gallevio.android.audioprofile.Plugins.Plugin;
import com.gallevio.android.audioprofile.Plugins.PluginRegistry;
import com.gallevio.android.spark.ui.SparkActivity;

import java.util.ArrayList;

public class VolumePopup extends SparkActivity {
	/**
	 * Stays null when the activity finishes early because the widget id is missing.
	 */
	AudioProfile profile;
	
	private int widgetId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.volumePopup);
		
		widgetId = getIntent().getIntExtra("APPWIDGET_ID", -1);

		// -1 is the default passed above, so it means the extra was absent.
		if (widgetId == -1){
			finish();
		} else {
			TableLayout tl = (TableLayout) findViewById(ViewIds.pluginTable);

			tl.removeAllViews();
			
			PluginRegistry registry = PluginRegistry.getInstance();
			
			this.profile = new AudioProfile(-1);
			
			profile.setDemoMode(DemoSettings.isDemoMode());

			for (Plugin p : (ArrayList<Plugin>) registry.getPlugins()) {
				// Each registry plugin is reset before it is added, so every row starts from reset
				// values.
				p.reset();
				profile.addPlugin(p);
				tl.addView(p.createView(this));
			}
		}

		// The buttons are wired even after finish() above, since finish does not stop onCreate
		// from running to its end.
		Button btn = (Button) findViewById(ViewIds.doneButton);

		btn.setOnClickListener(new PopupDoneListener(this));
		
		btn = (Button) findViewById(ViewIds.applyButton);

		btn.setOnClickListener(new PopupApplyListener(this));
		
		btn = (Button) findViewById(ViewIds.editButton);
		btn.setOnClickListener(new PopupEditListener(this));
	}
	
	protected final void saveProfile(){
		// Applies the popup's values directly; nothing is written to ProfileStore.
		profile.apply();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A ringtone picked from a row goes to the plugin whose type ordinal is requestCode - 100.
		for (Plugin p : profile.getPlugins()) {
			if (p.getType().ordinal() == requestCode - BasePlugin.requestCodeBase) {
				p.handleActivityResult(resultCode, data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
