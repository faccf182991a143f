/*
 * Turns widget trigger broadcasts into actions. It reads an action string and a widget id from the
 * intent extras and then either opens a screen, opens a popup, or cycles to the next stored
 * profile and broadcasts it. ActiveStateRegistry supplies the current profile and ProfileStore
 * supplies the ordered profile list. Once any trigger broadcast has been handled, an app that is
 * not unlocked may also show the ad screen.
 */
package com.gallevio.android.audioprofile.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.BroadcastSender;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.ProfilePicker;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.audioprofile.base.VolumePopup;
import com.gallevio.android.spark.AppContext;

import java.util.List;

public class WidgetTriggerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Stores the receiver's context before anything else, because every later
		// AppContext.getContext() call in this method relies on it.
		AppContext.setContext(context);
		
		if (intent.getAction().equals(IntentActions.triggerAction)) {
			
			String action = intent.getStringExtra("EXTRA_ACTION");
			// The widget id defaults to -1 when absent and is passed on only by the volume_popup
			// branch.
			int appWidgetId = intent.getIntExtra("EXTRA_WIDGETID", -1);
			
			// Matching ignores case, so "OPEN_DASHBOARD" is handled the same as "open_dashboard";
			// an action matching no branch starts nothing.
			if(action.equalsIgnoreCase("open_dashboard")) {
				Intent dashboardIntent = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.Dashboard));
				// A BroadcastReceiver is not an Activity, so Android requires
				// FLAG_ACTIVITY_NEW_TASK to start an activity from here.
				dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getContext().startActivity(dashboardIntent);
			}
			else if(action.equalsIgnoreCase("toggle_profile")) {
				
				ProfileStore profileStore = ProfileStore.getInstance();
				
				AudioProfile activeProfile = ActiveStateRegistry.getActiveProfile();
				
		        // With no active profile, the first profile stands in, so the toggle moves to the
		        // profile after it.
		        if (activeProfile == null) {
		            activeProfile = profileStore.getFirstProfile();
		        }
		  
		        List<AudioProfile> profiles = profileStore.getProfiles();

		        // With no profiles there is nothing to cycle to, so the dashboard opens with
		        // WIDGET_INSTALL set instead.
		        if (profiles.isEmpty()) {
		        	Intent dashboardIntent = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.Dashboard));
					dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dashboardIntent.putExtra("WIDGET_INSTALL", true);
					AppContext.getContext().startActivity(dashboardIntent);
		        }
		        else {
			        int currentIndex = 0;
			        if (activeProfile != null) {
			            currentIndex = profileStore.indexOfProfile(activeProfile.getId());
			        }

			        // Wraps around the list. With three profiles and a current index of 2, (2+1) %
			        // 3 = 0 selects the first profile. A current index of -1 would also yield 0.
			        int nextIndex = (currentIndex + 1) % profiles.size();
			        AudioProfile nextProfile = profiles.get(nextIndex);
			        
			        BroadcastSender.sendProfileBroadcast(nextProfile);
		        }
			}
			else if(action.equalsIgnoreCase("profile_popup")) {
				Intent pickerIntent = new Intent(AppContext.getContext(), ProfilePicker.class);
				// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the picker out of the back stack and
				// the recents list once it is left.
				pickerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				AppContext.getContext().startActivity(pickerIntent);
			}
			else if (action.equalsIgnoreCase("volume_popup")) {
				Intent popupIntent = new Intent(AppContext.getContext(), VolumePopup.class);
				// CLEAR_TOP reuses an already running popup by clearing the activities above it,
				// and the widget id travels with it as APPWIDGET_ID.
				popupIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				popupIntent.putExtra("APPWIDGET_ID", appWidgetId);
				AppContext.getContext().startActivity(popupIntent);
			}
			else if(action.equalsIgnoreCase("open_profiles")) {
				Intent profilesIntent = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.ProfileList));
				profilesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getContext().startActivity(profilesIntent);
			}
			else if(action.equalsIgnoreCase("open_situation")) {
				Intent situationsIntent = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.Situations));
				situationsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getContext().startActivity(situationsIntent);
			}
			
			// Occasionally show the prompt
            AudioProfilesApplication txn = AudioProfilesApplication.getInstance();
            // Runs after every handled trigger, whatever the action, with roughly a one-in-twenty
            // chance when the app is not unlocked.
            if(!txn.isUnlocked() && Math.random() < 0.05f) {
            	txn.showAdScreen();
            }
		}
	}

}
