/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt: there is no ad server here, so no ad ever loads. */
package com.facebook.ads;

public class NativeAd {
}
