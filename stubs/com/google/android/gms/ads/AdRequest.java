/* Stand-in for AdMob (play-services-ads), which no registry here serves and which is not rebuilt: nothing ever loads. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
