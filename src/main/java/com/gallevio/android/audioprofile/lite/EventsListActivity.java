/*
 * Lite situation list: after the base screen is built, a banner ad is added to ad_layout, but only
 * while the app is locked.
 */
package com.gallevio.android.audioprofile.lite;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gallevio.android.audioprofile.base.AudioProfilesApplication;

public class EventsListActivity extends 
    com.gallevio.android.audioprofile.base.EventsListActivity {
    
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        
        // fill layout with adview
        if (!AudioProfilesApplication.getInstance().isUnlocked()) {
            // Once the app is unlocked, no ad view is created at all.
            AdView adView = new AdView(this, AdSize.BANNER, 
            		"a14e68b596e78b8");
            LinearLayout layout = 
                (LinearLayout) this.findViewById(R.id.ad_layout);
            layout.addView(adView);
            adView.loadAd(new AdRequest());
            // requestLayout makes the container measure and place the newly added banner.
            layout.requestLayout();
        }
    }

}
