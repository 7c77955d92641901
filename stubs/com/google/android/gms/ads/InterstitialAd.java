/* Stand-in for AdMob (play-services-ads), which no registry here serves and which is not rebuilt: nothing ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded: isLoaded stays false, so callers go on at once. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
