/*
 * Lists styles from the widget store page by page so the user can pick one for a widget of the
 * size given in the WIDGET_SIZE extra. onCreate wires three sort buttons and loads page 1.
 * loadPage records the page and starts a task. showStyles turns a page of ids into WidgetInfo
 * entries, appending them or replacing the list, then starts a task to load their details and
 * installs a new adapter. Clicking a loaded item opens dialog 1 with its details, and its apply
 * button hands the style to a WidgetChosenListener. fetchStyleFile and returnStyle download a
 * style and pass it back as a WIDGET_TYPE extra with RESULT_OK.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.ui.SparkListActivity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetUserTypeSelection extends SparkListActivity {

	WidgetStoreClient styleStore;
	/**
	 * Holds WidgetInfo entries for every page shown so far. The list is replaced when a page is
	 * loaded without appending.
	 */
	ArrayList styles;
	Tally widgetSize;
	/**
	 * Holds the current sort order, which starts as Created and decides which sort button is
	 * highlighted.
	 */
	SortOrder sortMode;
	/**
	 * Holds the page last requested through loadPage, starting at 1.
	 */
	int page;
	/**
	 * Holds the task that loads details for the current list. It is cancelled before a new one
	 * starts, so at most one runs.
	 */
	AsyncTask loadTask;

	// Downloads the style into a folder per widget size and returns its style file
	static File fetchStyleFile(WidgetUserTypeSelection selection, WidgetInfo info) {
		File stylesDir = AppContext.getContext().getDir("styles", Context.MODE_PRIVATE);
		// Folders are named from the size's value and count. For example, value 4 and count 2 give
		// 4x2, so styles for different sizes use separate folders.
		File sizeDir = new File(stylesDir,
				String.format("%dx%d", selection.widgetSize.getValue(),
						selection.widgetSize.getCount()));
		File styleDir = new File(sizeDir, info.getKey());
		// mkdirs creates the size and style folders when they are missing.
		styleDir.mkdirs();
		WidgetStoreClient.downloadWidget(info.getKey(), styleDir);
		// Returns the style.xml path inside the style's folder, which is the file returnStyle
		// loads.
		return new File(styleDir, "style.xml");
	}

	// Highlights the button of the current sort order and dims the others
	static void updateSortButtons(WidgetUserTypeSelection selection) {
		// selectedId stays -1 for any other order. That matches no button, so every button is
		// dimmed.
		int selectedId;
		switch (selection.sortMode) {
		case Created:
			selectedId = IdRes.sort_created;
			break;
		case Downloads:
			selectedId = IdRes.sort_downloads;
			break;
		case Rating:
			selectedId = IdRes.sort_rating;
			break;
		default:
			selectedId = -1;
			break;
		}

		List<Integer> buttonIds = new ArrayList<Integer>();
		buttonIds.add(Integer.valueOf(IdRes.sort_created));
		buttonIds.add(Integer.valueOf(IdRes.sort_downloads));
		buttonIds.add(Integer.valueOf(IdRes.sort_rating));

		for (Integer buttonId : buttonIds) {
			int id = buttonId;
			View button = selection.findViewById(id);
			int color;
			if (id == selectedId) {
				// These are ARGB colours on white: alpha 0xEE makes the selected button nearly
				// opaque, and 0x44 makes the others faint.
				color = 0xEEFFFFFF;
			} else {
				color = 0x44FFFFFF;
			}
			// Each sort button must contain a sort_indicator child and a sort_label child.
			View indicator = button.findViewById(IdRes.sort_indicator);
			TextView label = (TextView) button.findViewById(IdRes.sort_label);
			indicator.setBackgroundColor(color);
			label.setTextColor(color);
		}
	}

	/**
	 * With append false, or no list yet, the list is started anew. Otherwise the new ids follow
	 * the earlier pages. The adapter is rebuilt on each call and is given the result's end and
	 * total.
	 */
	static void showStyles(WidgetUserTypeSelection selection, SelectionList<String> result, boolean append) {
		if (selection.styles == null || !append) {
			selection.styles = new ArrayList();
		}
		for (String styleId : result) {
			WidgetInfo info = new WidgetInfo(styleId);
			selection.styles.add(info);
		}
		// A running detail task is cancelled because the new task receives the whole list again,
		// including entries the old one had not reached.
		if (selection.loadTask != null) {
			selection.loadTask.cancel(true);
		}
		selection.loadTask = new LoadWidgetsTask(selection);
		selection.loadTask.execute(new List[] { selection.styles });
		selection.setListAdapter(new WidgetListAdapter(selection, selection, selection.styles, result.getEnd(),
				result.getTotal()));
	}

	/**
	 * Builds a WidgetType whose style is loaded from the given file at the current widget size,
	 * returns it with RESULT_OK, then finishes.
	 */
	static void returnStyle(WidgetUserTypeSelection selection, File styleFile) {
		Intent result = new Intent();
		WidgetType type = new WidgetType();
		DynamicWidgetStyle style = new DynamicWidgetStyle();
		style.setSize(selection.widgetSize);
		style.loadFromPath(styleFile.getAbsolutePath());
		type.setStyle(style);
		result.putExtra("WIDGET_TYPE", type);
		// When this activity is embedded in a parent, the result is set on the parent, since the
		// parent is the one whose result reaches the caller.
		if (selection.getParent() == null) {
			selection.setResult(RESULT_OK, result);
		} else {
			selection.getParent().setResult(RESULT_OK, result);
		}
		selection.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.widget_user_type_selection);

		this.sortMode = SortOrder.Created;
		// The caller must supply WIDGET_SIZE, because the size is used for folder names and style
		// sizes.
		this.widgetSize = (Tally) this.getIntent().getSerializableExtra(
				"WIDGET_SIZE");
		this.styleStore = new WidgetStoreClient();

		final View createdButton = findViewById(IdRes.sort_created);
		createdButton.setOnClickListener(new CreatedSortClickListener(this));

		final View downloadsButton = findViewById(IdRes.sort_downloads);
		downloadsButton.setOnClickListener(new DownloadsSortClickListener(this));
		
		final View ratingButton = findViewById(IdRes.sort_rating);
		ratingButton.setOnClickListener(new RatingSortClickListener(this));

		// Loads the first page, replacing rather than appending.
		loadPage(1, false);
	}

	/**
	 * The page is recorded before the task starts, so page holds the page being loaded, and the
	 * next-page button adds one to it.
	 */
	protected final void loadPage(int targetPage, boolean append) {
		this.page = targetPage;

		new LoadWidgetPageTask(this, append).execute(new Void[0]);
	}

	/**
	 * Builds dialog 1, which shows the details of the style passed as WIDGET_STYLE in args, with
	 * cancel and apply buttons. Other ids go to the default handler.
	 */
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case 1:
			final WidgetInfo styleInfo = (WidgetInfo) args
					.getSerializable("WIDGET_STYLE");
			final WidgetChosenCallback callback = new WidgetChosenListener(this);

			dialog = new Dialog(this, ThemeRes.dialogTheme);
			final LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
			View confirmDialog;
			confirmDialog = inflater.inflate(
					LayoutIds.style_details_dialog, null);
			final TextView title = (TextView) confirmDialog.findViewById(IdRes.title);
			final TextView created = (TextView) confirmDialog
					.findViewById(IdRes.created);
			final TextView author = (TextView) confirmDialog
					.findViewById(IdRes.author);
			final TextView description = (TextView) confirmDialog.findViewById(IdRes.description);
			final ImageView preview = (ImageView) confirmDialog
					.findViewById(IdRes.preview);

			final DateFormat dateFormatter = DateFormat
					.getDateInstance(DateFormat.MEDIUM);
			// getCreated is in seconds, so it is scaled to the milliseconds Date expects: 1000 s
			// becomes 1000000 ms. The L suffix makes the product a long, which avoids int
			// overflow.
			final Date itemCreationDate = new Date(styleInfo.getCreated() * 1000L);

			title.setText(styleInfo.getTitle());
			created.setText(dateFormatter.format(itemCreationDate));
			author.setText(styleInfo.getAuthorOrDefault());
			description.setText(styleInfo.getDescription());

			preview.setImageBitmap(styleInfo.getPreview());

			dialog.setContentView(confirmDialog);

			final Button cancel = (Button) confirmDialog
					.findViewById(IdRes.cancel);
			// Cancel only dismisses, so the callback is not told of any choice.
			cancel.setOnClickListener(new DismissDialogListener(dialog, callback));

			final Button apply = (Button) confirmDialog.findViewById(IdRes.apply);
			// Apply dismisses the dialog and then reports this style to the callback.
			apply.setOnClickListener(new ApplyStyleClickListener(dialog, callback, styleInfo));
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		final WidgetInfo styleInfo = (WidgetInfo) l.getItemAtPosition(position);

		// Clicks on items whose details have not loaded yet are ignored, since the dialog needs
		// their title, date and preview.
		if (styleInfo.isLoaded()) {
			final Bundle data = new Bundle();
			data.putSerializable("WIDGET_STYLE", styleInfo);

			// The managed dialog is removed first because onCreateDialog runs only once per id.
			// Without this, the dialog would keep showing the first style clicked.
			removeDialog(1);
			showDialog(1, data);
			
			super.onListItemClick(l, v, position, id);
		}
	}
}
