/*
 * On click, cancels the notification with id 11, clears the suspended-situations flag, launches
 * the profile service and hides the activity's promo view.
 */
package com.gallevio.android.audioprofile.base;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.gallevio.android.audioprofile.service.AudioProfileService;
import com.gallevio.android.spark.AppContext;

final class DismissNotificationClickListener implements View.OnClickListener
{	
	private EventsListActivity activity;
	
	DismissNotificationClickListener(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        NotificationManager notificationManager = 
            (NotificationManager)AppContext.getService(Context.NOTIFICATION_SERVICE);
    
        // getService may return null, and then only the cancel step is skipped.
        if (notificationManager != null)
          notificationManager.cancel(11);
        
        AppPreferences.setSituationsSuspended(false);
        
        AudioProfileService.launch(AppContext.getContext());
        
		activity.findViewById(ViewIds.promoView).
			setVisibility(View.GONE);
	}
}
