/*
 * Tests the volume popup opened for a widget. The popup shows the device's current stream volumes
 * and writes changed values back on apply. A ringtone picked from a row reaches the device
 * setting, and the edit button hands the popup's current values to the profile editor. The @Before
 * method creates the default profiles, sets the ring volume to 3 and the alarm volume to 2, and
 * starts the popup with an APPWIDGET_ID extra, so every test begins from those device values.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.Plugins.PluginType;
import com.gallevio.android.audioprofile.Plugins.VolumePlugin;
import com.gallevio.android.spark.AppContext;

public class VolumePopupTest extends AppTestCase {

	private AudioManager audio;
	private VolumePopup popup;

	@Before
	public void openPopup() throws Exception {
		DefaultProfiles.createDefaultProfiles();
		audio = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		// The widget id extra matters: the first test shows that a popup started without it
		// finishes at once.
		Intent intent = new Intent(AppContext.getContext(), VolumePopup.class).putExtra("APPWIDGET_ID", 5);
		popup = Robolectric.buildActivity(VolumePopup.class, intent).setup().get();
	}

	/** Rows follow the plugin registry: call, notification and alarm ringtone, then the six volumes. */
	private SeekBar seekBar(int row) {
		// With three ringtone rows first, row 3 is the first volume row (ring) and row 7 the fifth
		// (alarm), as the progress checks below expect.
		TableLayout rows = (TableLayout) popup.findViewById(ViewIds.pluginTable);
		return (SeekBar) rows.getChildAt(row).findViewById(ViewIds.volumeSeekBar);
	}

	@Test
	public void popupShowsTheDeviceValuesAndApplyWritesThemBack() {
		// Nine rows are three ringtone rows plus six volume rows.
		assertEquals(9, ((TableLayout) popup.findViewById(ViewIds.pluginTable)).getChildCount());
		assertEquals(3, seekBar(3).getProgress());
		assertEquals(2, seekBar(7).getProgress());

		// Only the alarm row changes. The ring volume still reads 3 after apply, so rows the user
		// did not touch keep the value they were read with.
		seekBar(7).setProgress(6);
		popup.findViewById(ViewIds.applyButton).performClick();

		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		// Apply also closes the popup.
		assertTrue(popup.isFinishing());

		// Started without the widget id extra, the popup finishes immediately.
		VolumePopup noWidget = Robolectric.buildActivity(VolumePopup.class).setup().get();
		assertTrue(noWidget.isFinishing());
	}

	@Test
	public void aRingtonePickedInThePopupReachesItsRowAndTheDevice() {
		TableLayout rows = (TableLayout) popup.findViewById(ViewIds.pluginTable);
		// Tapping a ringtone row should start the system ringtone picker for a result. The test
		// then returns a picked URI the way the picker does.
		rows.getChildAt(0).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(popup).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		String tone = "content://media/internal/audio/media/21";
		shadowOf(popup).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(tone)));

		assertEquals(tone, ((TextView) rows.getChildAt(0).findViewById(ViewIds.ringtoneName)).getText().toString());
		// The picked tone reaches the system RINGTONE setting only once apply is pressed, not when
		// it is picked.
		popup.findViewById(ViewIds.applyButton).performClick();
		assertEquals(tone, Settings.System.getString(popup.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void editOpensTheEditorAndItsSaveIsKept() throws Exception {
		// The alarm is moved to 6 before editing. The saved profile's alarm volume of 6, not the
		// device's 2, shows that the editor was seeded from the popup.
		seekBar(7).setProgress(6);
		popup.findViewById(ViewIds.editButton).performClick();
		ShadowActivity.IntentForResult request = shadowOf(popup).getNextStartedActivityForResult();
		assertEquals(ProfileEditActivity.class.getName(), request.intent.getComponent().getClassName());

		// The editor is built from the exact intent the popup sent, so it sees whatever extras the
		// popup put there.
		ProfileEditActivity editor = Robolectric.buildActivity(ProfileEditActivity.class, request.intent).setup().get();
		ProfileEditTest.setName(editor, "Popup");
		ProfileEditTest.setIcon(editor, "icons/icon_normal.png");
		AudioProfile saved = ProfileEditTest.saveNew(editor);
		assertEquals("Popup", saved.getName());
		assertEquals(6, ((VolumePlugin) saved.getPlugin(PluginType.ALARMVOLUME_PLUGIN)).getVolume());
	}
}
