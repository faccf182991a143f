package com.gallevio.android.audioprofile.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;

import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.BroadcastSender;
import com.gallevio.android.audioprofile.base.EventLog;
import com.gallevio.android.audioprofile.base.EventStore;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.SavedItem;
import com.gallevio.android.audioprofile.events.BluetoothCache;
import com.gallevio.android.audioprofile.events.EventObserver;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LogUtil;
import com.gallevio.android.spark.SparkLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs only while the event form is locked and at least one event exists. It re-checks which event
 * is active on a repeating alarm, on ringer-mode changes and on event callbacks.
 */
public class AudioProfileService extends Service implements EventObserver, RingerModeCallback {
	
	private Handler handler;
	
	private BluetoothCache bluetoothCache;
	
	private BroadcastReceiver actionReceiver;
	
	/* Used to check running situations periodically */
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	
	private RingerModeBroadcastListener ringerModeListener;
	
	/**
	 * Package-visible because RingerCheckTask looks up the active event through it.
	 */
	EventStore situationManager;
	private EventLog situationLog;
	
	/**
	 * Holds SparkEvent entries, in the order the matching loop walks them.
	 */
	private List situations;
	
	/**
	 * Holds the id of the last broadcast event, not its profile id. RingerCheckTask reads it.
	 */
	String currentSituationId;
	
	/**
	 * Package-visible so RingerCheckTask can stop the service with the latest start id.
	 */
	int lastStartId;
	

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
 
	
    @Override
	public void onCreate() {
    	
		super.onCreate();
		
		// Must come first, since everything below reaches the context through AppContext.
		// onDestroy clears it again.
		AppContext.setContext(getBaseContext());
		
		/*
		 * If event form hasn't been locked for editing when the service is started,
		 * service is not necessary.
		 */
		 if (!EventRegistry.isLocked()) {
			 // Returning here leaves handler, receivers, alarm and situations null. onDestroy's
			 // null checks and requestRefresh's handler check rely on that, and onStartCommand
			 // then stops the service.
			 return;
		 }
		
		/* Initialize alarmManager with a 15 minute period to check events */
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		
		Intent actionIntent = new Intent();
		actionIntent.setAction(IntentActions.serviceCheckAction);
		// Request code 0 and flags 0 yield the same PendingIntent each time, so the cancel in
		// onDestroy matches it.
		alarmIntent = PendingIntent.getBroadcast(this, 0, actionIntent, 0);
		
		// The first trigger is due at once. RTC_WAKEUP wakes the device, and inexact repeating
		// lets the 15-minute period drift.
		alarmManager.setInexactRepeating(
				AlarmManager.RTC_WAKEUP, 
				System.currentTimeMillis(), 
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, 
				alarmIntent);
		
		// Bound to the thread running onCreate, so every posted ActivateSituationTask runs there.
		handler = new Handler();
		
		bluetoothCache = BluetoothCache.getInstance();
		IntentFilter bluetoothFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		AppContext.getContext().registerReceiver(bluetoothCache, bluetoothFilter);
		
		actionReceiver = new ServiceActionReceiver(this);
		
		/* Custom broadcast used to configure service */
		IntentFilter actionFilter = new IntentFilter(IntentActions.updateEventsAction);
		actionFilter.addAction(IntentActions.serviceCheckAction);
		AppContext.getContext().registerReceiver(actionReceiver, actionFilter);
		
		/* 
		 * Receive broadcast for ringermode changes (changes made in system settings) 
		 */
		ringerModeListener = new RingerModeBroadcastListener(this);
		IntentFilter modeFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
		AppContext.getContext().registerReceiver(ringerModeListener, modeFilter);
		
		/* Situations */
		situationManager = EventStore.getInstance();
		
		situationLog = EventLog.getInstance();
		situationLog.load();
		
		updateSituations();
		
		SparkLog.log("AudioProfileService created.");
		
    }
    
    /**
     * Reloads the events and makes this service their listener. Stops the service when loading
     * fails or no events exist.
     */
    final void updateSituations() {
    	
		try {
			situationManager.load();
		}
		catch (Exception ex) {
			stopSelf(lastStartId);
			return; /* failure */
		}
		
		/* stop listeners of the previous situations */
		if (situations != null) {
			for (Object obj :  situations) {
				SparkEvent s = (SparkEvent)obj;
				s.stop();
			}
		}
		
		// A copy, so the next update stops exactly these instances even when the store's list changes.
		situations = new ArrayList(situationManager.getEvents());
		
		if (situations.isEmpty()) {
			stopSelf(lastStartId);
		}
		else {
			/* set situations enabled or disabled, initially */
			currentSituationId = ActiveStateRegistry.getActiveEventId();
			
			for (Object obj :  situations) {
				SparkEvent s = (SparkEvent)obj;
				s.setListener(this);
				s.start();
			}
			
			/* broadcast the active situation, if any; like the matching loop, pass over one whose profile is gone */
			SparkEvent current = situationManager.findEvent(currentSituationId);
			if (current != null && ProfileStore.getInstance().findProfile(current.getProfileId()) != null) {
				
				BroadcastSender.sendEventBroadcast(current);
			}
			else {
				BroadcastSender.sendEventBroadcast(null);
			}
			
			// Matching is posted, not run inline, so it happens after this call returns.
			requestRefresh();
			
			
			LogUtil.logFormatted("Service started, %d situations active.", situations.size());
		}
    }
	

	@Override
	public void onDestroy() {
		
		SparkLog.log("AudioProfileService going down...");
		
		if (alarmManager != null) {
			if (alarmIntent != null) {
				alarmManager.cancel(alarmIntent);
			}
		}
		
		// With the handler gone, later requestRefresh calls do nothing. Tasks that are already
		// posted are dropped.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		
		if (actionReceiver != null) {
			// unregisterReceiver throws when the receiver is not registered; that is ignored here.
			try {
				AppContext.getContext().unregisterReceiver(actionReceiver);
			} catch (Exception ex) {}
		}
		
		if (ringerModeListener != null) {
			try {
				AppContext.getContext().unregisterReceiver(ringerModeListener);
			} catch (Exception ex) {}
		}
		
		if (bluetoothCache != null) {
			try {
				AppContext.getContext().unregisterReceiver(bluetoothCache);
			} catch (Exception ex) {}
		}
		
		actionReceiver = null;
		ringerModeListener = null;
		
		if (situations != null) {
			/* stop listeners */
			for (Object obj :  situations) {
				SparkEvent s = (SparkEvent)obj;
				s.stop();
			}
		}
		
		super.onDestroy();
		
		// The app-wide context is handed back to the application, since screens and receivers of
		// the same process keep using it after the service stops.
		AppContext.setContext(getApplicationContext());
	}
	
	
	/**
	 * Service can be started by intent, e.g. from boot completed event.
	 * Stops itself if it is not needed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		AppContext.setContext(getBaseContext());
		
		LogUtil.logFormatted("AudioProfileService starting with flags %d.", flags);
		
		// Kept so that later stopSelf calls from other paths use the newest start id.
		lastStartId = startId;
		
		/* 
		 * Event form hasn't been locked for editing
		 * or no situations are defined => serviced is not needed.
		 */ 
		if (!EventRegistry.isLocked() || situations == null || situations.isEmpty()) {
			
			/* 
			 * if intent == null, this was a restart. In this case we have to stop anyway...
			 */
			stopSelf(startId);
			// Not sticky, so the system does not restart a service that has nothing to do.
			return START_NOT_STICKY;
		}
		
		/* service will be restarted if killed */
		return START_STICKY_COMPATIBILITY; 
	}
	
	
	/**
	 * Makes sure the service is running and makes it update its situations.
	 */
	public static void ensureRunning(Context context) {
		
		boolean serviceRunning = false;
		
		ActivityManager manager = (ActivityManager)AppContext.getService(ACTIVITY_SERVICE);
		// Compares class names across all running services to find this one.
		Iterator<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE).iterator();
		
		while (services.hasNext()) {
			RunningServiceInfo srv = services.next();
			String serviceName = srv.service.getClassName();
			if (serviceName.equals(AudioProfileService.class.getName())) {
				serviceRunning = true;
				break;
			}
		}
		
		if (!serviceRunning) {
			// startService is asynchronous, so the receiver may not be registered when the
			// broadcast below goes out. In that case onCreate loads the events itself.
			launch(context); 
		}
		
		/* make sure the service updates its situations */
		Intent actionIntent = new Intent();
		actionIntent.setAction(IntentActions.updateEventsAction);
		context.sendBroadcast(actionIntent);
	}
    
    /**
     * Starts the service by an intent.
     */
    public static void launch(Context context) {
    	
		context.startService(new Intent(context, AudioProfileService.class));
    }
    

	@Override
	public final void onActivated() {
		
		requestRefresh();
	}


	@Override
	public final void onDeactivated() {

		requestRefresh();
	}


	/**
	 * Does nothing when the handler is null, i.e. before setup or after onDestroy.
	 */
	protected final void requestRefresh() {
		
		if (handler != null) {
			
			Context context = AppContext.getContext();
			handler.post(new ActivateSituationTask(this, context));
		}
	}
	
	/**
	 * Checks the defined situations to see if any is active
	 * and broadcasts the first active one. Does nothing if the same
	 * situation is already active and the ringer mode is correct.
	 */
	protected final void activateMatchingSituation() {
		
		// The first active event in list order wins. Once a match is found, every later event gets
		// stop() instead of start().
		boolean match = false;
		
		Iterator<SparkEvent> iter = situations.iterator();
		
		while (iter.hasNext()) {
			
			SparkEvent situation = iter.next();
			
			if (match) {
				situation.stop();
			}
			else {
				
				situation.start();
			}
			
			// match is set even when no profile is found, so later events are still treated as
			// coming after a match.
			if (!match && situation.isActive()) {
				
				match = true;
				
				AudioProfile profile = ProfileStore.getInstance().findProfile(situation.getProfileId());
				
				if (profile != null) {
					
					if (currentSituationId != null && currentSituationId.equals(situation.getId())) {
						
						SparkLog.log("Same situation tried to activate again. " + situation.getName());
						
						AudioManager audioManager = (AudioManager)AppContext.getService(AUDIO_SERVICE);
						if (audioManager.getRingerMode() == profile.getRingerMode()) {
							// Skips the broadcast and the log entry. match is already true, so the
							// rest of the list still takes the match branch.
							continue; /* Nothing to do here. */
						}
						
						LogUtil.logFormatted("But ringermode is different %d != %d.", audioManager.getRingerMode(), profile.getRingerMode());
					}
					
					SparkLog.log("Situation to be activated. " + situation.getName());
					
					currentSituationId = new String(situation.getId()); /* remember current situation id */
					
					BroadcastSender.sendEventBroadcast(situation);
					
					// Every activation is added to the log and saved at once.
					situationLog.addEntry(new SavedItem(situation.getIconId(), situation.getName(), situation.getProfileId()));
					situationLog.save();
				}
			}
		}
	}


	@Override
	public final void onRingerModeChanged() {
		
		Context context = AppContext.getContext();
		// A new Handler on the calling thread. The check runs 2000 ms later, so it compares
		// against the ringer mode at that time, not at broadcast time.
		new Handler().postDelayed(new RingerCheckTask(this, context), 2000);
	}
}
