/*
 * Screen that shows a medium-rectangle ad filling its container, together with an unlock button.
 * Pressing the button starts the unlock purchase through AdUnlockClickListener, which holds this
 * activity.
 */
package com.gallevio.android.audioprofile.lite;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gallevio.android.spark.ui.SparkActivity;

public class AdActivity extends SparkActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        LinearLayout layout = 
            (LinearLayout) this.findViewById(R.id.layoutAd);
        // The ad container is made visible explicitly before the AdView is added to it.
        layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this, AdSize.IAB_MRECT, 
        		"a14e68b596e78b8");
        // Fill-parent in both directions lets the ad take the whole container.
        layout.addView(adView,
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        
        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
        
        Button unlockButton = 
            (Button) this.findViewById(R.id.buttonUnlock);
        unlockButton.setOnClickListener(
            new AdUnlockClickListener(this));
    }
    
}
