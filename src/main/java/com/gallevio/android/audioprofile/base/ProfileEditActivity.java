/*
 * Edits one AudioProfile: its name, its icon, and a table of plugin rows, where each plugin builds
 * its own row view. The profile arrives as the "PROFILE" extra, or is created with defaults, and
 * is sent back the same way on finish, with result 0 after a save and 1 for a delete request.
 * Activity results are routed by request code: codes below BasePlugin.requestCodeBase carry an
 * icon choice, and higher codes go to the plugin whose type ordinal matches the offset. The
 * profile's modified flag decides whether leaving asks for confirmation, and this activity
 * registers as the profile's completion callback so it can rebuild the plugin rows.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.gallevio.android.audioprofile.Plugins.BasePlugin;
import com.gallevio.android.audioprofile.Plugins.Plugin;
import com.gallevio.android.audioprofile.Plugins.PluginRegistry;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DisplayUtil;
import com.gallevio.android.spark.common.activity.HelpActivity;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.SparkActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileEditActivity extends SparkActivity implements CompletionCallback {
	protected AudioProfile profile;
	private EditText nameField;
	private ProfileStore profileStore;
	/**
	 * True only when the profile came in the intent and the store finds its id. It selects update
	 * rather than add on save, and it skips the duplicate-name check.
	 */
	private boolean isExistingProfile;
	private PluginRegistry pluginRegistry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this activity in AppContext; the save-failure dialog in onClickSave is shown on
		// AppContext.getActivity().
		AppContext.setActivity(this);

		setContentView(LayoutIds.profileEdit);

		pluginRegistry = PluginRegistry.getInstance();
		profileStore = ProfileStore.getInstance();

		nameField = (EditText) findViewById(ViewIds.nameEdit);

		// A null "PROFILE" extra means a new profile. Delete is disabled, and the profile starts
		// from defaults. A profile the store does not hold, such as the volume popup's, is saved as
		// a new one.
		profile = (AudioProfile) getIntent().getSerializableExtra("PROFILE");
		isExistingProfile = profile != null && profileStore.findProfile(profile.getId()) != null;

		if (profile == null) {
			isExistingProfile = false;
			View deleteButton = findViewById(ViewIds.deleteButton);
			deleteButton.setEnabled(false);

			this.profile = new AudioProfile(AudioManager.RINGER_MODE_NORMAL);

			this.profile.initDefaults();
		}

		ImageView iv = (ImageView) findViewById(ViewIds.iconView);
		iv.setOnClickListener(new SelectIconClickListener(this));

		populatePlugins();

		nameField.setText(profile.getName());
		// Cleared after the form is filled, so setup does not count as an edit and a plain back
		// press leaves without asking.
		profile.clearModified();
		// Lets the profile call onComplete, which rebuilds the plugin rows.
		profile.setCompletionCallback(this);
		profile.setDemoMode(DemoSettings.isDemoMode());

	}

	@Override
	public void onBackPressed() {
		// Asks before discarding only when the profile was modified, then finishes through
		// FinishActivityRunnable.
		confirmOrRun(StringIds.discardTitle, StringIds.discardMessage, new FinishActivityRunnable(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // Inflate the menu; this
													// adds items to the action
													// bar if it is present.
		getMenuInflater().inflate(MenuIds.editMenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		if (item.getItemId() == ViewIds.saveItem) {
			ProfileSaveClickListener saveListener = new ProfileSaveClickListener(this, this);

			DialogUtils.showFormattedYesNoDialog(this, StringIds.resetTitle, StringIds.resetMessage, null,
					saveListener, null);
		} else if (item.getItemId() == ViewIds.clearItem) {
			ProfileClearClickListener clearListener = new ProfileClearClickListener(this);

			DialogUtils.showFormattedYesNoDialog(this, StringIds.clearTitle, StringIds.clearMessage, null,
					clearListener, null);
		} else if (item.getItemId() == ViewIds.pluginItem) {
			// Dialog id 4 is the plugin picker built in onCreateDialog, built anew each time so it
			// ticks the profile's current rows.
			removeDialog(4);
			showDialog(4);
		} else if (item.getItemId() == ViewIds.helpItem) {
			Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("page", "edit_profile");
			startActivity(i);
		} else {
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	/**
	 * Rebuilds the plugin table from scratch: it clears the table, adds one view per plugin in
	 * profile order, and then refreshes the icon view. This lets it be called again at any time,
	 * as onComplete does.
	 */
	final void populatePlugins() {
		ArrayList<Plugin> plugins = profile.getPlugins();
		TableLayout tl = (TableLayout) findViewById(ViewIds.pluginTable);

		tl.removeAllViews();

		for (Plugin p : plugins) {
			tl.addView(p.createView(this));
		}

		// insure the icon
		ImageView iv = (ImageView) findViewById(ViewIds.iconView);
		iv.setImageBitmap(profile.getIconBitmap());

		// hide the keyboard.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private String iconFileName() {
		// The icon file is named after the profile key, so each profile keeps one icon file, and a
		// later pick overwrites it.
		return (profile.getKey() + ".png");
	}

	/**
	 * Loads the media store image with the given id, scales it to 74 by 74 dp, and writes it as a
	 * PNG into the app's external files directory, returning that file. If the image load fails,
	 * it returns null so the caller keeps the old icon.
	 */
	private File saveIconToFile(String uriString) {
		File iconFile;
		File iconDirectory;
		BufferedOutputStream output = null;
		Uri selectedImage;
		File newFile = null;

		iconDirectory = getExternalFilesDir(null);
		iconFile = new File(iconDirectory, iconFileName());
		selectedImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uriString);

		try {
			Bitmap bitmap;

			try {
				// Any exception here, such as a missing image, returns null before any file is
				// opened.
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
			} catch (Exception ex) {
				return newFile;
			}

			newFile = new File(getExternalFilesDir(null), iconFileName());
			output = new BufferedOutputStream(new FileOutputStream(newFile));

			// Scaled to a fixed square with filtering, whatever the source aspect ratio; dpToPx
			// converts the size for the screen density.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtil.dpToPx(74), DisplayUtil.dpToPx(74),
					true);

			// PNG is lossless, so the quality value 100 does not change the output.
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		} catch (FileNotFoundException ex) {
			newFile = iconFile;
		} finally {
			// Closing flushes the buffered stream; a failure on close is ignored.
			if (output != null) {
				try {
					output.close();
				} catch (IOException ex) {
				}
			}
		}

		return newFile;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes under BasePlugin.requestCodeBase come from the icon gallery, which onSelectIcon
		// starts with code 1.
		if (requestCode < BasePlugin.requestCodeBase) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				String iconResourcePath = extras.getString("icon");

				// Bundled icons are kept as their "icons/..." asset path as-is. Any other value is
				// a media store id, which is first copied into a PNG file.
				if (!iconResourcePath.startsWith("icons/")) {
					File file = saveIconToFile(iconResourcePath);

					// Null means the image could not be read, so the profile icon is left
					// unchanged.
					if (file != null) {
						profile.setIconPath(file.getAbsolutePath());
						ImageView iv = (ImageView) findViewById(ViewIds.iconView);
						iv.setImageBitmap(profile.getIconBitmap());
					}
				} else {
					profile.setIconPath(iconResourcePath);

					ImageView iv = (ImageView) findViewById(ViewIds.iconView);
					iv.setImageBitmap(profile.getIconBitmap());
				}
			}
		} else {
			for (Plugin p : profile.getPlugins()) {
				// For example, a plugin whose type ordinal is 2 answers request code
				// requestCodeBase + 2.
				if (p.getType().ordinal() == requestCode - BasePlugin.requestCodeBase) {
					p.handleActivityResult(resultCode, data);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dlg;

		if (id == 4) {
			// Collects the types already in the profile so the picker can show them as chosen;
			// PluginTypesListener receives the user's choice.
			List selectedTypes = new ArrayList();

			for (Plugin p : profile.getPlugins()) {
				selectedTypes.add(p.getType());
			}

			dlg = PluginPickerDialog.create(selectedTypes, new PluginTypesListener(this));
		} else {
			dlg = super.onCreateDialog(id, args);
		}
		return dlg;
	}

	/**
	 * Validates in this order: a non-empty trimmed name, a non-empty icon path, a name of at most
	 * 8 characters, and, for a new profile only, a name not already in the store. The first
	 * failure shows its message and nothing is saved. For example, "  Work  " trims to "Work" (4
	 * characters) and passes the length check.
	 */
	public void onClickSave(View view) {
		EditText et = (EditText) findViewById(ViewIds.nameEdit);
		String newName = et.getText().toString().trim();
		String newIcon = profile.getIconPath();
		boolean valid = true;

		if (newName.length() == 0) {
			DialogUtils.showFormattedDialog(this, StringIds.nameRequired, null);
			valid = false;
		} else if (newIcon.length() == 0) {
			DialogUtils.showFormattedDialog(this, StringIds.iconRequired, null);
			valid = false;
		} else if (newName.length() > 8) {
			DialogUtils.showFormattedDialog(this, StringIds.nameTooLong, null);
			valid = false;
		} else if (!isExistingProfile) {
			AudioProfile ap = profileStore.findProfileByName(newName);
			if (ap != null) {
				DialogUtils.showFormattedDialog(this, StringIds.nameExists, null);
				valid = false;
			}
		}

		if (valid) {
			nameField = (EditText) findViewById(ViewIds.nameEdit);
			String name = nameField.getText().toString().trim();
			profile.setName(name);

			try {
				if (isExistingProfile) {
					// Captured before updateProfile and save, because the dialog below depends on
					// whether the edit changed anything.
					boolean wasModified = profile.isModified();

					ProfileStore profileStore = ProfileStore.getInstance();
					profileStore.updateProfile(profile);
					profileStore.save();

					String activeKey = ActiveStateRegistry.getActiveProfileId();

					// Editing the active profile asks whether to reapply it. The dialog's
					// listeners take over from here, so this method returns without finishing.
					if (activeKey.equals(profile.getKey()) && wasModified) {
						ProfileResetClickListener positiveListener = new ProfileResetClickListener(this);
						ProfileRefreshClickListener negativeListener = new ProfileRefreshClickListener(this);

						DialogUtils.showFormattedYesNoDialog(this, StringIds.confirmTitle, StringIds.confirmMessage,
								null, positiveListener, negativeListener);

						return;
					}
				} else {
					profileStore.addProfile(profile);
					profileStore.save();
					// Cleared after a successful add, so the new profile counts as unchanged.
					profile.clearModified();
				}
			} catch (IOException ex) {
				// A failed save still falls through to finishWithResult(0), so the editor closes
				// after showing the message.
				DialogUtils.showFormattedDialog(AppContext.getActivity(), StringIds.saveFailed, null);
			}

			finishWithResult(0);
		}
	}

	public void onClickDelete(View view) {
		// Result 1 asks ProfileListActivity to confirm and delete the profile; nothing is deleted
		// here.
		finishWithResult(1);
	}

	public void onClickCancel(View view) {
		confirmOrRun(StringIds.cancelTitle, StringIds.discardMessage, new ProfileRefreshRunnable(this));
	}

	/**
	 * Runs the action at once when nothing changed. Otherwise it shows a yes/no dialog whose yes
	 * button runs the action through RunnableClickListener.
	 */
	private void confirmOrRun(int title, int msg, Runnable runnable) {
		if (profile.isModified()) {
			RunnableClickListener clearListener = new RunnableClickListener(this, runnable);

			DialogUtils.showFormattedYesNoDialog(this, title, msg, null, clearListener, null);
		} else {
			runnable.run();
		}
	}

	public void onSelectIcon(View view) {
		Intent i = new Intent(getApplicationContext(), IconGallery.class);
		// onActivityResult treats codes below BasePlugin.requestCodeBase as icon choices.
		startActivityForResult(i, 1);
	}

	/**
	 * Returns the edited profile in "PROFILE" with the given result code. It then applies the
	 * currently active profile again, which is not necessarily the edited one, before closing.
	 */
	void finishWithResult(Integer i) {
		Intent intent = new Intent();
		intent.putExtra("PROFILE", profile);
		setResult(i, intent);
		AudioProfile activeProfile = ActiveStateRegistry.getActiveProfile();

		if (activeProfile != null) {
			// A running preview is ended first, so its stop message can't undo the applied volume.
			profile.prepareSave();
			activeProfile.apply();
		}

		super.finish();
	}

	@Override
	public final void onComplete() {
		populatePlugins();
	}
}
