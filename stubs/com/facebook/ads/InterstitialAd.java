/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt: there is no ad server here, so no ad ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Never loaded: isAdLoaded stays false, and a load reports an error, as without a network. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Posts the error report, as the SDK answers a load later on the main thread. */
    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }
}
