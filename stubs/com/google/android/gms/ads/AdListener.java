/* Stand-in for AdMob (play-services-ads), which no registry here serves and which is not rebuilt: nothing ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
