/*
 * Plays a short preview of a ringtone at the volume that a VolumePlugin sets for its stream. A
 * playMessage carries the plugin as obj. The handler then sets the stream volume and plays the
 * profile's matching ringtone, or the system default when the profile has none. It may also
 * vibrate, and it schedules a stopMessage after playbackTimeoutMs. The stopMessage releases the
 * player and puts back the volume saved before the preview. Messages are handled one at a time on
 * the handler's looper, so this state needs no locking.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.gallevio.android.audioprofile.Plugins.AlarmRingtonePlugin;
import com.gallevio.android.audioprofile.Plugins.AlarmVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.CallRingtonePlugin;
import com.gallevio.android.audioprofile.Plugins.NotificationRingtonePlugin;
import com.gallevio.android.audioprofile.Plugins.NotificationVolumePlugin;
import com.gallevio.android.audioprofile.Plugins.Plugin;
import com.gallevio.android.audioprofile.Plugins.RingtonePluginBase;
import com.gallevio.android.audioprofile.Plugins.VolumePlugin;
import com.gallevio.android.audioprofile.Plugins.VolumeVibraPlugin;
import com.gallevio.android.spark.AppContext;

import java.util.Iterator;

public final class RingtonePreviewHandler extends Handler {
	
	/**
	 * Values of Message.what. playMessage is public so that other code can post play requests.
	 */
	static int stopMessage = 1;
	public static int playMessage = 2;
	private MediaPlayer player;
	/**
	 * True from a started preview until its stop message runs.
	 */
	private boolean playing;
	private int stream;
	private AudioProfile profile;
	/**
	 * Stream volume as it was before the preview changed it. It is restored on stop or when setup
	 * fails.
	 */
	private int previousVolume;
	private AudioManager audioManager;
	private static transient long playbackTimeoutMs = 2000L;
	private static transient long vibrateDurationMs = 500L;
	private Vibrator vibrator;
	
	public RingtonePreviewHandler(AudioProfile audioprofile) {
		Context context = AppContext.getContext();
		profile = audioprofile;
		playing = false;
		audioManager = (AudioManager) context.getSystemService("audio");
	}
	
	public final void handleMessage(Message message) {
		if (message.what == playMessage) {
			// obj must be a VolumePlugin for the cast below to succeed.
			Plugin plugin = (Plugin) message.obj;
			Context context = AppContext.getContext();
			VolumePlugin volumeplugin = (VolumePlugin) plugin;
			// A request is skipped only while a preview plays and the requested volume equals
			// previousVolume. For example, while playing with previousVolume 5, a request for 5 is
			// ignored and a request for 6 restarts playback.
			if (!playing || previousVolume != volumeplugin.getVolume()) {
				int ringtoneType;
				// Saved so it can be restored on stop or when setup fails; a running preview of the
				// same stream keeps the volume read before its first request, one of another stream
				// gets its volume back first.
				boolean sameStream = playing && stream == volumeplugin.getStream();
				if (playing && !sameStream)
					audioManager.setStreamVolume(stream, previousVolume, 0);
				stream = volumeplugin.getStream();
				if (!sameStream)
					previousVolume = audioManager.getStreamVolume(stream);
				// Ringtone type matching the kind of volume plugin
				if (plugin instanceof NotificationVolumePlugin)
					ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
				else if (plugin instanceof AlarmVolumePlugin)
					ringtoneType = RingtoneManager.TYPE_ALARM;
				else
					ringtoneType = RingtoneManager.TYPE_RINGTONE;
				Uri uri = RingtoneManager.getDefaultUri(ringtoneType);
				// A ringtone set in the profile overrides the default one
				for (Iterator iterator = profile.getPlugins().iterator(); iterator.hasNext();) {
					Plugin profilePlugin = (Plugin) iterator.next();
					// Only the ringtone plugin kind that matches ringtoneType counts. If several
					// match, the last one in the profile wins.
					switch (ringtoneType) {
					case RingtoneManager.TYPE_RINGTONE:
						if (profilePlugin instanceof CallRingtonePlugin)
							uri = ((RingtonePluginBase) profilePlugin).getRingtoneUri();
						break;
					
					case RingtoneManager.TYPE_NOTIFICATION:
						if (profilePlugin instanceof NotificationRingtonePlugin)
							uri = ((RingtonePluginBase) profilePlugin).getRingtoneUri();
						break;
					
					case RingtoneManager.TYPE_ALARM:
						if (profilePlugin instanceof AlarmRingtonePlugin)
							uri = ((RingtonePluginBase) profilePlugin).getRingtoneUri();
						break;
					
					default:
						break;
					}
				}
				// A null uri skips playback, so no player is started and no stop is scheduled.
				if (uri != null) {
					// Stops and releases any running preview so two players never overlap.
					if (player != null) {
						player.stop();
						player.release();
					}
					player = new MediaPlayer();
					// The stream volume sets the loudness, and the player runs at full scale, so
					// the preview sounds at the plugin's volume.
					audioManager.setStreamVolume(stream, volumeplugin.getVolume(), 0);
					player.setVolume(1.0F, 1.0F);
					
					try {
						player.setDataSource(context, uri);
					} 
					catch (Exception exception) {
						// Releases the player and restores the volume here because no stop
						// message will be sent.
						player.release();
						player = null;
						audioManager.setStreamVolume(stream, previousVolume, 0);
						return;
					}
					// MediaPlayer requires the stream type to be set before prepare.
					player.setAudioStreamType(stream);
					player.setLooping(false);
					
					try {
						player.prepare();
					} 
					catch (Exception exception) {
						// Same cleanup as for a data source that fails.
						player.release();
						player = null;
						audioManager.setStreamVolume(stream, previousVolume, 0);
						return;
					}
					player.start();
					if ((plugin instanceof VolumeVibraPlugin) && ((VolumeVibraPlugin) plugin).isVibrate()) {
						if (vibrator == null)
							vibrator = (Vibrator) context.getSystemService("vibrator");
						// Vibrates once for vibrateDurationMs, only for a VolumeVibraPlugin with
						// vibration on. The Vibrator is fetched the first time it is needed.
						vibrator.vibrate(vibrateDurationMs);
					}
					playing = true;
					Message stopRequest = new Message();
					stopRequest.what = stopMessage;
					// After 2000 ms the stop message ends playback and restores previousVolume. An
					// earlier pending stop is replaced.
					removeMessages(stopMessage);
					sendMessageDelayed(stopRequest, playbackTimeoutMs);
				}
			}
		} else if ((message.what == stopMessage) && player != null) {
			// Stops and releases the player and restores the saved volume. Clearing playing lets
			// the next play request start a fresh preview.
			player.stop();
			player.release();
			player = null;
			audioManager.setStreamVolume(stream, previousVolume, 0);
			playing = false;
		}
	}
	
}
