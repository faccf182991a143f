/*
 * Robolectric tests that pick a profile in the ProfilePicker list. They check the resulting device
 * state: ringer mode, stream volumes, ringtone settings and the active profile id, plus the toast
 * and the last broadcast.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ListView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.Plugins.CallRingtonePlugin;
import com.gallevio.android.audioprofile.Plugins.NotificationRingtonePlugin;
import com.gallevio.android.audioprofile.Plugins.RingVolumePlugin;
import com.gallevio.android.spark.AppContext;

public class ProfileActivationTest extends AppTestCase {

	private AudioManager audio;

	/**
	 * Runs after AppTestCase's reset, so the default profiles go into a fresh store.
	 */
	@Before
	public void createProfiles() throws Exception {
		DefaultProfiles.createDefaultProfiles();
		audio = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	private ProfilePicker pickProfile(int position) {
		// setup drives the activity through create, start and resume, so its list is laid out
		// before the click.
		ProfilePicker picker = Robolectric.buildActivity(ProfilePicker.class).setup().get();
		ListView lv = picker.getListView();
		// The position doubles as the row id.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return picker;
	}

	@Test
	public void pickingAProfileInThePopupActivatesItOnTheDevice() {
		// Starting from silent with ring volume 1 means every asserted value has to come from the
		// picked profile.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);

		// Position 0 is expected to hold PROFILE_NORMAL, as the next assertions require.
		ProfilePicker picker = pickProfile(0);

		assertTrue(picker.isFinishing());
		assertEquals("PROFILE_NORMAL", ActiveStateRegistry.getActiveProfileId());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// 7, 5 and 5 are the volumes the test expects from the normal default profile.
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(picker.getString(StringIds.normalProfileName)));
		List<Intent> sent = shadowOf(picker.getApplication()).getBroadcastIntents();
		// Checks only the last broadcast, so activation must send its broadcast after any others.
		assertEquals(IntentActions.profileActivatedAction, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void aVibrateProfileWithARingVolumeEndsInVibrateModeWithItsVolumeAndRingtone() throws Exception {
		AudioProfile vibrate = ProfileStore.getInstance().findProfile("PROFILE_VIBRATE");
		// This is the case that AudioProfile.apply orders for: the volume plugin runs first, then
		// the ringer plugin sets vibrate.
		vibrate.addPlugin(new RingVolumePlugin(2, true));
		ContentResolver settings = AppContext.getContext().getContentResolver();
		String tone = "content://media/internal/audio/media/12";
		// Written before the plugin is created, and replaced after the store is saved. The later
		// assertions expect this tone back, so the plugin must hold the value set here.
		Settings.System.putString(settings, Settings.System.NOTIFICATION_SOUND, tone);
		vibrate.addPlugin(new NotificationRingtonePlugin());
		// The picker's silent entry: no call ringtone.
		Settings.System.putString(settings, Settings.System.RINGTONE, null);
		vibrate.addPlugin(new CallRingtonePlugin());
		// Persisted before the picker starts, with the added plugins.
		ProfileStore.getInstance().save();

		// Changed after saving, so matching assertions show that activation wrote the profile's
		// own values.
		Settings.System.putString(settings, Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/3");
		Settings.System.putString(settings, Settings.System.RINGTONE, "content://media/internal/audio/media/4");

		// Position 2 is expected to hold PROFILE_VIBRATE.
		pickProfile(2);

		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(tone, Settings.System.getString(settings, Settings.System.NOTIFICATION_SOUND));
		// The null call ringtone must be restored by activation, not left at the changed value.
		assertNull(Settings.System.getString(settings, Settings.System.RINGTONE));
		// True only if every plugin of the active profile reports its setting still enabled after
		// activation.
		assertTrue(ActiveStateRegistry.getActiveProfile().isValid());
	}
}
