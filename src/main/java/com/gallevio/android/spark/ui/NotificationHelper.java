package com.gallevio.android.spark.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

/**
 * Displays statusbar notifications to the user
 */
public final class NotificationHelper {
	
	/**
	 * Adds a notification in the status bar
	 * @param imgId image to show in the notification
	 * @param titleStringId summary text of the notification
	 * @param bodyStringId body text of the notification
	 * @param uniqueNotificationId is the id of the notification
	 * @param notificationFlags are flags for the notification
	 * @param activity is the class to send the user to as a result of clicking on the notification
	 */
    public static void showNotification(int imgId, int titleStringId, int bodyStringId, int uniqueNotificationId, int notificationFlags, Class activity) {
		String title = AppContext.getResources().getString(titleStringId);
		String text = AppContext.getResources().getString(bodyStringId);
		NotificationManager manager = (NotificationManager) AppContext.getService(Context.NOTIFICATION_SERVICE);
		// If the notification service is unavailable, nothing is shown and no error is raised.
		if (manager != null) {
			Context context = AppContext.getContext();
			// Tapping opens the given activity class.
		    Notification notification = new Notification.Builder(context).setSmallIcon(imgId).setTicker(text)
		            .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text)
		            .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(AppContext.getContext(), activity), 0)).build();
		    // LED blinks 1 s on and 0.3 s off in this colour.
		    notification.ledARGB = 0xFF666699;
		    notification.ledOnMS = 1000;
		    notification.ledOffMS = 300;
		    // Caller flags are merged in, and FLAG_SHOW_LIGHTS is always added.
		    notification.flags |= notificationFlags | Notification.FLAG_SHOW_LIGHTS;
		    // Posting again with the same uniqueNotificationId replaces the earlier notification.
		    manager.notify(uniqueNotificationId, notification);
		}
    }    
}
