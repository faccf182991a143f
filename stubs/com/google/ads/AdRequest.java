/*
 * Stand-in for com.google.ads.AdRequest of the legacy AdMob SDK, which no package registry serves.
 * A request with no targeting; the stand-in AdView fetches nothing with it.
 */
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }
}
