/*
 * Stand-in for com.google.ads.AdView of the legacy AdMob SDK, which no package registry serves,
 * and for its ad service, which is not rebuilt: an empty view that keeps the ad's place
 * (the AdSize in dp, unless its layout params say otherwise) and never loads or shows an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
    }

    /** The stand-in has no ad service to ask, so nothing is loaded. */
    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }
}
