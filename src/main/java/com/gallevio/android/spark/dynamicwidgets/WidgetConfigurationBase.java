/*
 * Drives the configuration activity that opens when a widget is placed, as a chain of
 * sub-activities: the type picker (request 1) followed by a yes/no dialog, the style picker (2)
 * and the style preferences (3). onActivityResult advances the chain on each OK result, and any
 * cancellation finishes the activity. The chosen style is kept in a StyleHolder between steps. The
 * result starts as canceled and becomes OK with the widget id only when saveWidget completes.
 * Subclasses provide the size, the offered types and the onConfigured hook, and may override the
 * preferences and style picker activities.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.StringUtil;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.StyleHolder;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.SparkActivity;

import java.io.File;

public abstract class WidgetConfigurationBase extends SparkActivity {
	private StyleHolder styleHolder;
	private int widgetId;

	/**
	 * Set from the type picker's result and forwarded to the style picker and to the preferences
	 * activity.
	 */
	WidgetType selectedType;

	protected abstract Tally getSize();
	protected abstract void onConfigured();
	protected abstract WidgetTypeArray getWidgetTypes();

	// Opens the widget type picker (request code 1).
	static void openTypeSelection(WidgetConfigurationBase configuration) {
		Intent intent = new Intent(AppContext.getActivity(), WidgetTypeSelectionTabs.class);
		intent.putExtra("WIDGET_SIZE", configuration.getSize());
		intent.putExtra("WIDGET_TYPES", configuration.getWidgetTypes());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		configuration.startActivityForResult(intent, 1);
	}

	// Opens the style picker for the selected type (request code 2).
	static void openStyleSelection(WidgetConfigurationBase configuration) {
		Intent intent = new Intent(configuration, configuration.getStyleSelectionClass());
		intent.putExtra("WIDGET_SIZE", configuration.getSize());
		intent.putExtra("WIDGET_TYPE", configuration.selectedType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		configuration.startActivityForResult(intent, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		styleHolder = new StyleHolder();

		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		// Without extras or a valid widget id there is nothing to configure, so the activity
		// closes at once.
		if (extras == null) {
			finish();
		} else {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				finish();
			} else {
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				// The result is preset to canceled with the id, so backing out at any point tells
				// the widget host to discard the new widget.
				setResult(RESULT_CANCELED, resultValue);

				setContentView(LayoutIds.widgetConfiguration);

				// The flow starts 300 ms later through ConfigRunnable, posted on this thread's
				// looper.
				new Handler().postDelayed(new ConfigRunnable(this), 300);
			}
		}
	}

	protected Class getPreferencesClass() {
		return WidgetStylePreferences.class;
	}

	protected Class getStyleSelectionClass() {
		return WidgetStyleSelection.class;
	}

	protected final void saveWidget() {
		WidgetPreferences preferences = WidgetPreferences.open(widgetId);
		DynamicWidgetStyle style = styleHolder.getStyle();

		// A non-empty action chosen in the preferences is copied into the style before it is
		// saved.
		if (preferences != null && !preferences.getAction().equals("")) {
			style.setAction(preferences.getAction());
		}

		Tally size = getSize();
		// Each save gets its own private directory, named by a generated short token.
		File root = AppContext.getContext().getDir(StringUtil.generateShortToken(), Context.MODE_PRIVATE);

		// In normal mode the style is written to that directory, reloaded from its style.xml and
		// stored for this widget id. In development mode only the source filename is recorded,
		// which DynamicWidgetBase re-reads on every update.
		if (!preferences.isDevelopment()) {
			if (!style.save(root)) {
				Toast.makeText(AppContext.getActivity(), "Unknown error occured while processing style.", Toast.LENGTH_LONG).show();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			style = new DynamicWidgetStyle();
			style.setSize(size);
			style.loadFromPath(new File(root, "style.xml").getAbsolutePath());

			WidgetStyleStorage.saveStyle(style, widgetId);
		} else {
			preferences.setFile(style.getFilename());
		}

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, resultValue);

		// onConfigured runs after the OK result is set and before the activity finishes.
		onConfigured();

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any canceled step ends the whole configuration, leaving the canceled result set earlier.
		if (resultCode == RESULT_CANCELED) {
			finish();
		} else {
			if (requestCode == 1 && resultCode == RESULT_OK) {
				selectedType = ((WidgetType) data.getSerializableExtra("WIDGET_TYPE"));

				// The type's own style becomes the current one before the dialog asks how to
				// continue.
				styleHolder.setStyle(selectedType.getStyle());
				DialogUtils.showYesNoDialog(this, StringRes.typeSelectedTitle, StringRes.typeSelectedMessage,
					new ConfigClickListener(this), new ConfirmClickListener(this));
			} else if (requestCode == 2 && resultCode == RESULT_OK) {
				DynamicWidgetStyle style = (DynamicWidgetStyle) data.getSerializableExtra("WIDGET_STYLE");
				styleHolder.setStyle(style);

				Intent intent = new Intent(this, getPreferencesClass());
				intent.putExtra("WIDGET_ID", widgetId);
				intent.putExtra("WIDGET_TYPE", selectedType);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// The style picker's result replaces the held style. The preferences activity is
				// then opened for this widget id with request code 3.
				startActivityForResult(intent, 3);
			} else if (requestCode == 3 && resultCode == RESULT_OK) {
				saveWidget();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
