/*
 * Drives the profile editor through the profile list on Robolectric. Each test starts from the
 * three default profiles, with the normal one active, and opens an editor from the add button or
 * by tapping a list row. It then works the editor's widgets, menus and dialogs, and checks the
 * stored profiles, reloaded from ProfileStore, and the device volumes in AudioManager. In a new
 * profile the plugin table has one row per type at its ordinal, so removing rows, or editing a
 * stored profile with fewer rows, shifts the index a test must pass. The main looper is idled so
 * that posted work and timed ringtone previews run before each check.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.Plugins.PluginType;
import com.gallevio.android.audioprofile.Plugins.RingtonePluginBase;
import com.gallevio.android.audioprofile.Plugins.VolumePlugin;
import com.gallevio.android.audioprofile.events.QueryProviderFixture;

public class ProfileEditTest extends AppTestCase {

	/**
	 * Held so the list can be taken through stop and restart later, after which it shows the newly
	 * stored profile.
	 */
	private ActivityController<com.gallevio.android.audioprofile.lite.ProfileListActivity> listController;
	private ProfileListActivity list;
	/**
	 * Taken from the list's context; tests set stream volumes on it before acting and read them
	 * afterwards to see what the editor applied or restored.
	 */
	private AudioManager audio;

	@Before
	public void openList() throws Exception {
		// Exactly three default profiles exist before each test; saveNew and the list counts below
		// rely on that, so a saved new profile is the fourth.
		DefaultProfiles.createDefaultProfiles();
		// The normal profile is made active, so saving an edit of it (list row 0) brings up the
		// apply question in the active-profile test.
		ActiveStateRegistry.setActiveProfile(ProfileStore.getInstance().findProfile("PROFILE_NORMAL"));
		// setup() takes the list through create, start and resume, so its views and list rows
		// exist when the helpers look them up.
		listController = Robolectric.buildActivity(com.gallevio.android.audioprofile.lite.ProfileListActivity.class).setup();
		list = listController.get();
		audio = (AudioManager) list.getSystemService(Context.AUDIO_SERVICE);
	}

	private ProfileEditActivity openEditor(Intent intent) {
		return Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
	}

	/**
	 * Robolectric records an activity start but does not run it, so the intent the add button
	 * started is taken and an editor is built from it by hand.
	 */
	private ProfileEditActivity addProfile() {
		list.findViewById(ViewIds.addButton).performClick();
		return openEditor(shadowOf(list).getNextStartedActivity());
	}

	/**
	 * List rows 0, 1 and 2 hold the normal, silent and vibrate defaults, as the stored checks
	 * below read them; the editor is started for a result, which the delete test hands back to the
	 * list.
	 */
	private ProfileEditActivity tapRow(int position) {
		ListView lv = list.getListView();
		// The position also serves as the row id argument; the row view exists only because
		// setup() laid the list out.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return openEditor(shadowOf(list).getNextStartedActivityForResult().intent);
	}

	private TableLayout rows(ProfileEditActivity editor) {
		return (TableLayout) editor.findViewById(ViewIds.pluginTable);
	}

	/**
	 * Rows are addressed by their index in the plugin table, not by plugin type, so any row added
	 * or removed above shifts the index a caller must pass.
	 */
	private SeekBar seekBar(ProfileEditActivity editor, int row) {
		return (SeekBar) rows(editor).getChildAt(row).findViewById(ViewIds.volumeSeekBar);
	}

	public static void setName(ProfileEditActivity editor, String name) {
		((EditText) editor.findViewById(ViewIds.nameEdit)).setText(name);
	}

	/**
	 * Skips the real icon gallery: it clicks the icon, takes the request the editor started and
	 * answers it at once with RESULT_OK and an icon extra.
	 */
	public static void setIcon(ProfileEditActivity editor, String icon) {
		editor.findViewById(ViewIds.iconView).performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("icon", icon));
	}

	/** Presses Save on a new profile; returns it as stored, after the three defaults. */
	public static AudioProfile saveNew(ProfileEditActivity editor) throws Exception {
		// Calls the click handler directly, with no view.
		editor.onClickSave(null);
		// A refused save leaves the editor open, so this stops the test at once when one of the
		// editor's checks blocks the save.
		assertTrue(editor.isFinishing());
		ProfileStore store = ProfileStore.getInstance();
		// Reloading makes the checks read what was written out, not the editor's in-memory copy.
		store.load();
		List<AudioProfile> profiles = store.getProfiles();
		assertEquals(4, profiles.size());
		// A new profile is stored after the three defaults, at index 3.
		return profiles.get(3);
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void clickDialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		// Idling runs whatever the button's handler posted to the main thread before the caller's
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AudioProfile stored(String id) throws Exception {
		ProfileStore store = ProfileStore.getInstance();
		// Loading first means a removed profile is seen as gone; findProfile then returns null, as
		// the delete test checks.
		store.load();
		return store.findProfile(id);
	}

	/** The device's photos: one image, whose thumbnail can't be read. */
	public static class PhotosFixture extends QueryProviderFixture {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes its columns from the caller's projection; addRow needs one value
			// per column, so this answers only a single-column query and throws on any other.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The one image has id 5, which the gallery shows as the icon named 5.
			cursor.addRow(new Object[] { 5L });
			return cursor;
		}
	}

	/**
	 * For a new profile, delete is disabled and all ten plugin rows are present; each edited
	 * widget must then reach the stored fourth profile, and the reloaded list must show it.
	 */
	@Test
	public void createAProfileWithNameIconVolumeAndRingtoneAndTheListShowsIt() throws Exception {
		// Registers the fixture for the media authority, so the gallery's photo query is answered
		// by it.
		Robolectric.setupContentProvider(PhotosFixture.class, "media");
		ProfileEditActivity editor = addProfile();
		assertFalse(editor.findViewById(ViewIds.deleteButton).isEnabled());
		assertEquals(10, rows(editor).getChildCount());

		setName(editor, "Meeting");
		editor.findViewById(ViewIds.iconView).performClick();
		ShadowActivity.IntentForResult galleryRequest = shadowOf(editor).getNextStartedActivityForResult();
		// The gallery is built from the editor's own request, as on a device; its result is handed
		// back by hand below.
		IconGallery gallery = Robolectric.buildActivity(IconGallery.class, galleryRequest.intent).setup().get();
		Gallery icons = (Gallery) gallery.findViewById(ViewIds.gallery);
		assertEquals("5", gallery.iconNames.get(gallery.iconNames.size() - 1));
		// Builds the view for the photo entry, whose thumbnail can't be read; the test only needs
		// this call to return without throwing.
		icons.getAdapter().getView(gallery.iconNames.size() - 1, null, icons);
		// The silent icon is picked by its position among the gallery's names; a null view is
		// enough for the item click.
		int position = gallery.iconNames.indexOf("icons/icon_silent.png");
		icons.performItemClick(null, position, 0);
		shadowOf(editor).receiveResult(galleryRequest.intent, shadowOf(gallery).getResultCode(),
				shadowOf(gallery).getResultIntent());

		// In a new profile every type has a row, so a type's ordinal is its row index.
		seekBar(editor, PluginType.RINGVOLUME_PLUGIN.ordinal()).setProgress(2);

		// Clicking the call-ringtone row must start the system ringtone picker, answered below the
		// way the picker returns a choice.
		rows(editor).getChildAt(PluginType.CALL_RINGTONE_PLUGIN.ordinal()).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

		AudioProfile created = saveNew(editor);
		assertEquals("Meeting", created.getName());
		assertEquals("icons/icon_silent.png", created.getIconPath());
		assertEquals(2, ((VolumePlugin) created.getPlugin(PluginType.RINGVOLUME_PLUGIN)).getVolume());
		assertEquals(tone, ((RingtonePluginBase) created.getPlugin(PluginType.CALL_RINGTONE_PLUGIN)).getRingtoneUri());

		// Taking the list back through stop and restart makes it show the stored profiles again:
		// the 3 defaults plus Meeting.
		listController.pause().stop().restart().start().resume();
		assertEquals(4, list.getListView().getAdapter().getCount());
		assertEquals("Meeting", ((AudioProfile) list.getListView().getAdapter().getItem(3)).getName());
	}

	/**
	 * In a new profile the plugin picker lists every type with the present ones ticked; each menu
	 * action must then reshape the table.
	 */
	@Test
	public void choosingClearingAndTakingTheCurrentSettingsChangeTheRows() {
		ProfileEditActivity editor = addProfile();

		shadowOf(editor).clickMenuItem(ViewIds.pluginItem);
		ManagedDialogs.show(editor);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = picker.getListView();
		// Item 6 of the picker is the music-volume choice, ticked because a new profile has every
		// type.
		CheckedTextView musicRow = (CheckedTextView) choices.getAdapter().getView(6, null, choices)
				.findViewById(ViewIds.text);
		assertTrue(musicRow.isChecked());
		// Unticking it and confirming drops one row, from 10 to 9.
		musicRow.performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(9, rows(editor).getChildCount());
		assertFalse(editor.profile.hasPlugin(PluginType.MUSICVOLUME_PLUGIN));

		// The device alarm volume is set to 6 before the take-current-settings item, which is
		// confirmed with Yes.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
		shadowOf(editor).clickMenuItem(ViewIds.saveItem);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// The music row is gone, so the alarm row sits one above its ordinal; this holds because
		// the music type comes before the alarm type.
		assertEquals(6, seekBar(editor, PluginType.ALARMVOLUME_PLUGIN.ordinal() - 1).getProgress());

		// Clearing leaves a single row, the ringer's.
		shadowOf(editor).clickMenuItem(ViewIds.clearItem);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows(editor).getChildCount());
		assertTrue(editor.profile.hasPlugin(PluginType.RINGER_PLUGIN));

		// The picker opened again ticks only the rows the profile has now.
		shadowOf(editor).clickMenuItem(ViewIds.pluginItem);
		ManagedDialogs.show(editor);
		choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertFalse(((CheckedTextView) choices.getAdapter().getView(6, null, choices).findViewById(ViewIds.text)).isChecked());
		// Confirming with nothing changed keeps the one row.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows(editor).getChildCount());
	}

	/**
	 * The ringtone setting points at a URI with 3000 ms of media info, and the ring volume starts
	 * at 5, the value that must come back once the previews end.
	 */
	@Test
	public void inDemoModeAVolumeChangePlaysItsRingtoneAtThatVolumeThenRestoresIt() {
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		Settings.System.putString(list.getContentResolver(), Settings.System.RINGTONE, tone.toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The notification tone can't be played.
		Settings.System.putString(list.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/8");
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ProfileEditActivity editor = addProfile();
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created from here on is collected, so the test can count them and
		// check each one's end state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		// Moving the ring-volume seek bar sets the device ring volume to the new value while its
		// preview plays.
		seekBar(editor, PluginType.RINGVOLUME_PLUGIN.ordinal()).setProgress(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		// A drag over several values plays each one and, when the last preview ends, restores the first volume.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The second value comes at 500 ms; at 2300 ms the ring volume is still 3, and by 2600 ms
		// the starting 5 is back, not the 2 set first.
		seekBar(editor, PluginType.RINGVOLUME_PLUGIN.ordinal()).setProgress(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));

		// Each player, the played and the failed ones, is released.
		seekBar(editor, PluginType.ALERTVOLUME_PLUGIN.ordinal()).setProgress(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, players.size());
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	/**
	 * The checks run in a fixed order, each refusal shows its own message, and the editor stays
	 * open throughout.
	 */
	@Test
	public void saveIsRefusedWithoutNameOrIconAndForALongOrUsedName() throws Exception {
		ProfileEditActivity editor = addProfile();

		editor.onClickSave(null);
		assertEquals(editor.getString(StringIds.nameRequired), latestDialogMessage());
		setName(editor, "Work");
		editor.onClickSave(null);
		assertEquals(editor.getString(StringIds.iconRequired), latestDialogMessage());
		setIcon(editor, "icons/icon_normal.png");
		// Nine letters draws the too-long message once a name and an icon are both set.
		setName(editor, "Workplace");
		editor.onClickSave(null);
		assertEquals(editor.getString(StringIds.nameTooLong), latestDialogMessage());
		// The normal default's name is already taken, so the duplicate check refuses it.
		setName(editor, editor.getString(StringIds.normalProfileName));
		editor.onClickSave(null);
		assertEquals(editor.getString(StringIds.nameExists), latestDialogMessage());

		assertFalse(editor.isFinishing());
		// Nothing was written: the store still holds only the three defaults.
		ProfileStore.getInstance().load();
		assertEquals(3, ProfileStore.getInstance().getProfiles().size());
	}

	/**
	 * Row 1 opens the silent profile, and row 1 of its table is the alarm volume, as the stored
	 * check reads it.
	 */
	@Test
	public void editingAProfileSavesOverItAndLeavingWithChangesAsksFirst() throws Exception {
		ProfileEditActivity editor = tapRow(1);
		seekBar(editor, 1).setProgress(1);
		// Back with an unsaved change asks before leaving; No keeps the editor open with the
		// change still in it.
		editor.onBackPressed();
		assertEquals(editor.getString(StringIds.discardMessage), latestDialogMessage());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());

		setName(editor, "Quiet");
		// Saving writes over the same profile id, so the count stays at three.
		editor.onClickSave(null);
		assertTrue(editor.isFinishing());
		AudioProfile silent = stored("PROFILE_SILENT");
		assertEquals("Quiet", silent.getName());
		assertEquals(1, ((VolumePlugin) silent.getPlugin(PluginType.ALARMVOLUME_PLUGIN)).getVolume());
		assertEquals(3, ProfileStore.getInstance().getProfiles().size());

		editor = tapRow(2);
		// On the vibrate profile, Yes to the discard question closes the editor without saving:
		// its alarm volume stays 4, not the 2 just set.
		seekBar(editor, 1).setProgress(2);
		editor.onBackPressed();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
		assertEquals(4, ((VolumePlugin) stored("PROFILE_VIBRATE").getPlugin(PluginType.ALARMVOLUME_PLUGIN)).getVolume());
	}

	@Test
	public void savingTheActiveProfileAppliesItOnlyWhenTheAnswerIsYes() throws Exception {
		// The normal profile is active (set in openList), and the device ring volume starts at 4.
		audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);

		ProfileEditActivity editor = tapRow(0);
		// This stored profile's table has three fewer rows ahead of ring volume than a new profile
		// has, hence the ordinal minus 3.
		seekBar(editor, PluginType.RINGVOLUME_PLUGIN.ordinal() - 3).setProgress(2);
		editor.onClickSave(null);
		assertEquals(editor.getString(StringIds.confirmMessage), latestDialogMessage());
		// No still saves and closes, but leaves the device at 4 while the stored profile gets 2.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(editor.isFinishing());
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(2, ((VolumePlugin) stored("PROFILE_NORMAL").getPlugin(PluginType.RINGVOLUME_PLUGIN)).getVolume());

		// Yes while the preview of the default ringtone plays: the applied volume stays after it.
		Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		// Registers 3000 ms of media for the default ringtone URI, so the preview started at value
		// 3 actually plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
		editor = tapRow(0);
		seekBar(editor, PluginType.RINGVOLUME_PLUGIN.ordinal() - 3).setProgress(3);
		shadowOf(Looper.getMainLooper()).idle();
		editor.onClickSave(null);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
		// 2100 ms takes the test past the preview's end, where a preview restores the volume it
		// started from; the applied 3 must survive that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(3, ((VolumePlugin) stored("PROFILE_NORMAL").getPlugin(PluginType.RINGVOLUME_PLUGIN)).getVolume());
	}

	/**
	 * Delete in the editor only sets a result; the list asks the question after receiving it.
	 */
	@Test
	public void theEditorsDeleteAsksInTheListAndYesRemovesTheProfile() throws Exception {
		ListView lv = list.getListView();
		// Row 2 is the vibrate profile.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		ProfileEditActivity editor = openEditor(request.intent);
		editor.onClickDelete(null);

		// The editor's result code and intent are passed back to the list, as a device would
		// deliver them.
		shadowOf(list).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals(list.getString(StringIds.deleteMessage), latestDialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(stored("PROFILE_VIBRATE"));
		// Yes removes the profile from storage and from the list, taking it from 3 rows to 2.
		assertEquals(2, list.getListView().getAdapter().getCount());
	}
}
