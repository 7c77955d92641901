/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt: there is no ad server here, so no ad ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A banner that stays empty: a load reports an error to the listener set when the report arrives. */
public class AdView extends LinearLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        InterstitialAd.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
