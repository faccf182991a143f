/*
 * Stand-in for com.google.ads.AdSize of the legacy AdMob SDK, which no package registry serves.
 * Only the sizes that the app uses: BANNER (320x50 dp) and IAB_MRECT (300x250 dp).
 */
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize IAB_MRECT = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
