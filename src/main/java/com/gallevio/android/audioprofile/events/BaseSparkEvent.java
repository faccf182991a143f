/*
 * Shared base for situation events that carry a profile id, a name and a random id, and that
 * manage their own start and stop. start calls the subclass onStart only while not already started
 * and records its result, so a failed start is retried on the next call; stop clears that flag,
 * then calls onStop. getStatus reports a missing profile. showActivationNotification posts a
 * notification that opens the dashboard, subject to a preference, and clearNotification removes it
 * by the same id. The started flag and the observer are transient, so a deserialized event is
 * unstarted and has no listener.
 */
package com.gallevio.android.audioprofile.events;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.LogUtil;
import com.gallevio.android.spark.ResourceFormatter;
import com.gallevio.android.spark.StringUtil;

import java.io.Serializable;

public abstract class BaseSparkEvent implements SparkEvent, Serializable {
	
	private static final long serialVersionUID = 1L;
	private String mProfileId = null;
    /**
     * Each new instance gets its own generated token; subclasses may replace it through setId.
     */
    private String mId = StringUtil.generateToken();
    private String mName;
    private transient boolean mStarted = false;
    /**
     * Set through setListener; subclasses such as LocationEvent call it when their state flips.
     */
    protected transient EventObserver mEventObserver;
	
	public BaseSparkEvent() {
		
	}
	
	@Override
    public void renewId() {
        // Swaps in a fresh token, so getId returns a different value after this call.
        this.setId(StringUtil.generateToken());
    }
	
	@Override
	public final void stop() {
		// The started flag is cleared before onStop so that the next start call runs onStart
		// again.
		this.mStarted = false;
        this.onStop();
	}
	
	protected final void setId(String newId) {
		this.mId = newId;
	}
	
	@Override
	public final String getId() {
		return this.mId;
	}
	
	public final void setProfileId(String profileId) {
		this.mProfileId = profileId;
	}
	
	@Override
	public final String getProfileId() {
		return this.mProfileId;
	}
	
	public final void setName(String name) {
		this.mName = name;
	}
	
	@Override
	public final String getName() {
		return this.mName;
	}
	
	@Override
	public String getStatus() {
		// Returns a message only when a profile id is set but the store no longer has that
		// profile. A null id or an existing profile gives null, which subclasses treat as nothing
		// to report.
		if ((this.mProfileId != null) && 
				(ProfileStore.getInstance().findProfile(this.mProfileId) == null)) {
			
			return AppContext.getResources().getString(StringIds.profileNotFound);
		}
		else {
			return null;
		}
	}

	public static void clearNotification() {
		NotificationManager notificationManager = (NotificationManager)AppContext.getService(Context.NOTIFICATION_SERVICE);
		// Id 10 matches the one used in showActivationNotification, so this removes that
		// notification.
		notificationManager.cancel(10);
	}
	
	@Override
	public final void showActivationNotification() {
		LogUtil.logFormatted("Activating situation %s.", this.mName);
		// Requires the profile id to name a profile in the store, since the lookup result is
		// dereferenced directly.
		CharSequence text = ResourceFormatter.formatString(StringIds.profileActivatedTicker, 
				ProfileStore.getInstance().findProfile(this.mProfileId).getName());
		String title = AppContext.getResources().getString(StringIds.situationNotificationTitle);
		CharSequence contentText = ResourceFormatter.formatString(StringIds.situationActivatedText, this.mName);
		Context context = AppContext.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference defaults to on, so notifications appear until the user turns them off.
		boolean showNotifications = prefs.getBoolean("event_settings_notifications", true);
		if (showNotifications) {
			NotificationManager notificationManager = (NotificationManager)AppContext.getService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				Intent mainIntent = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.Dashboard));
	            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);

				Notification notification = new Notification.Builder(context).setSmallIcon(DrawableIds.notificationIcon)
						.setTicker(text).setWhen(System.currentTimeMillis()).setContentTitle(title)
						.setContentText(contentText).setContentIntent(contentIntent).build();
				// The LED blinks one second on and 0.3 seconds off while the notification is
				// shown, and auto-cancel removes the notification once it is tapped.
				notification.ledARGB = 0xFF666699;
				notification.ledOnMS = 1000;
				notification.ledOffMS = 300;
	            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
				notificationManager.notify(10, notification);
			}
		}
	}
	
	@Override
	public final void setListener(EventObserver observer) {
		this.mEventObserver = observer;
	}
	
	@Override
	public final boolean start() {
		// Already started: report success without calling onStart again.
		if (this.mStarted) {
			return true;
		}
		else {
			this.mStarted = this.onStart();
			return this.mStarted;
		}
	}
	
	protected abstract boolean onStart();
	protected abstract void onStop();
	
}
