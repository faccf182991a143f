/*
 * Lists widget styles saved on external storage for one widget size and lets the user pick one or
 * act on it. Each style lives in its own folder holding a style.xml, under a directory named from
 * the size's value and count, and the list is reloaded on every resume. A tap returns the style
 * wrapped in a WidgetType marked as changed, delivered to the parent activity when this one is
 * hosted inside another. A long press opens a context menu whose items either confirm an action or
 * publish the style. Dialog 1 holds the publishing disclaimer and dialog 2 a publish form.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.SparkListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetStoredTypeSelection extends SparkListActivity {
	/**
	 * Size received from the caller. It selects the storage folder and is applied to each loaded
	 * style.
	 */
	Tally size;
	/**
	 * Set on each context-menu selection and later read by dialog 2 to fill in the publish form.
	 */
	DynamicWidgetStyle selectedStyle;
	/**
	 * Holds the loaded styles. It is null when external files storage is unavailable, and the list
	 * adapter is then left as it was.
	 */
	private List styles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.storedStyles);

		String state = Environment.getExternalStorageState();
		size = (Tally) getIntent().getSerializableExtra("WIDGET_SIZE");

		// Without mounted external storage the list shows an explanation and no context menu is
		// registered.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			TextView tvEmpty = (TextView) findViewById(android.R.id.empty);
			tvEmpty.setText(StringRes.storageUnavailable);
		} else {
			registerForContextMenu(getListView());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuRes.storedStyleContext, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The long-pressed row's style is remembered before branching, so both the confirm and
		// publish items act on it.
		selectedStyle = (DynamicWidgetStyle) getListView().getItemAtPosition(info.position);

		if (item.getItemId() == IdRes.confirmActionItem) {
			DialogUtils.showYesNoDialog(this, StringRes.confirmActionTitle, StringRes.confirmActionMessage,
				new ConfirmActionListener(this), null);
		} else if (item.getItemId() == IdRes.publishItem) {
			showDialog(1);
		} else {
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The disclaimer cannot be cancelled, so Accept and Reject are the only ways to close
			// it.
			builder.setMessage("1. Northwind Studio can remove your style from online listing anytime, without a reason\n\n"
					+ "2. Northwind Studio is allowed to modify your description or title for a published style.\n\n"
					+ "3. You can remove your published style from online listing, by sending e-mail to support@northwind.example.\n\n"
					+ "4. Styles are not available for download, before those are approved by Northwind Studio.\n\n"
					+ "5. Your e-mail adress will not be published in public directory.\n\nThank You,\nNorthwind Studio")
					.setTitle("Publishing disclaimer")
					.setCancelable(false)
					.setPositiveButton("Accept", new CancelAndShowListener(this))
					.setNegativeButton("Reject",
						new CancelClickListener(this));
			dialog = builder.create();
		} else if (id == 2) {
			DynamicWidgetStyle style = selectedStyle;
			StoredTypeSaveCallback callback = new StoredTypeSaveCallback(this);

			LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(LayoutIds.publishDialog, null);

			TextView author = (TextView) view.findViewById(IdRes.author);
			TextView description = (TextView) view.findViewById(IdRes.style_description);
			TextView title = (TextView) view.findViewById(IdRes.style_title);

			// The form fields start from the selected style's author, title and description.
			author.setText(style.getAuthor());
			title.setText(style.getTitle());
			description.setText(style.getDescription());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setTitle(StringRes.publishTitle)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new NoopClickListener())
				.setNegativeButton(android.R.string.cancel, new OwnerDismissListener(callback));
			dialog = builder.create();
			AlertDialog dial = (AlertDialog) dialog;
			dial.setOnShowListener(new DialogShowListener(dial, callback));
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onResume() {
		super.onResume();
		loadStyles();
	}

	final void loadStyles() {
		Context context = AppContext.getContext();
		// getExternalFilesDir returns null when shared storage is not available.
		File root = context.getExternalFilesDir("styles");

		if (root == null) {
			styles = null;
		} else {
			// For example, a size with value 4 and count 2 reads styles from styles/4x2.
			root = new File(root, String.format("%dx%d", size.getValue(),
				size.getCount()));
			styles = listStyles(root);
		}

		if (styles != null) {
			setListAdapter(new StyleAdapter(this, this, styles));
		}
	}

	private List listStyles(File dir) {
		List styles = new ArrayList();

		// listFiles returns null for a missing or unreadable folder, which yields an empty list
		// rather than an error.
		File[] fileList = dir.listFiles();

		if (fileList != null)
			for (File file : fileList) {
				// Only subfolders that contain a style.xml count; loose files and folders without
				// one are ignored.
				if (file.isDirectory()) {
					File styleFile = new File(file, "style.xml");

					if (styleFile.exists()) {
						DynamicWidgetStyle style = new DynamicWidgetStyle();
						style.loadFromPath(styleFile.getAbsolutePath());
						style.setSize(size);
						styles.add(style);
					}
				}
			}
		return styles;
	}

	protected void onListItemClick(ListView listView, View view, int itemNo, long id) {
		DynamicWidgetStyle style = (DynamicWidgetStyle) listView.getItemAtPosition(itemNo);

		Intent data = new Intent();
		WidgetType type = new WidgetType();
		type.setStyle(style);
		// Marking the type as changed lets the preferences screen enable its development option.
		// The type's name comes from the style's action, which that screen preselects.
		type.markChanged();
		type.setName(style.getAction());
		data.putExtra("WIDGET_TYPE", type);

		// When this activity is hosted inside a parent activity, the result is set on the parent,
		// which is what the caller receives.
		if (getParent() == null)
			setResult(RESULT_OK, data);
		else {
			getParent().setResult(RESULT_OK, data);
		}

		finish();
		super.onListItemClick(listView, view, itemNo, id);
	}
}
