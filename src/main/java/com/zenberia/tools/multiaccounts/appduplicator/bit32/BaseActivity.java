/*
 * Base for screens that show banner and interstitial ads from two networks and sell a one-time ad
 * removal product. onCreate creates the BillingProcessor, and every load method then asks it
 * whether product_id is owned. When it is owned, the method skips the network request but still
 * returns the view or ad object. The load methods look views up by id, so subclasses call them
 * after setContentView. They must also load interstitials before using the switch helpers, which
 * read those fields. Each switch helper shows a ready interstitial and opens the next screen when
 * it closes, or opens it at once, then finishes this activity.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.abs.ui.VUiKit;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.jdeferred.android.AndroidDeferredManager;

public abstract class BaseActivity extends AppCompatActivity {

    private final String TAG = BaseActivity.class.getSimpleName();
    private LinearLayout adView, nativeAdContainer, rectangleAdContainer;

    private InterstitialAd interstitialAd_fb;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private LinearLayout bannerAdContainer;
    private AdView mAdView_large, mAdView_small;
    private NativeAd nativeAd;
    com.facebook.ads.AdView fbBannerAdLarge, fbBannerAdSmall;
    /**
     * Shared billing client. It is created in onCreate, so every method that reads it must run
     * after super.onCreate.
     */
    public BillingProcessor bp;


    /**
     * Not called in this class; MainActivity passes it to setContentView itself.
     */
    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // billingHandler is a field initializer, so it is already set when this runs in onCreate.
        // The library key comes from a string resource.
        bp = new BillingProcessor(getApplicationContext(), getString(R.string.in_app_purchase_key), billingHandler);

    }

    protected InterstitialAd loadInterstitialAd_fb() {


        // Facebook
        interstitialAd_fb = new InterstitialAd(this, getString(R.string.fb_interstial));
        // When the product is owned, the ad is built but never loaded, so isAdLoaded stays false
        // and the switch helpers go straight to the next screen.
        if (bp.isPurchased(getString(R.string.product_id)))
        {
            Log.d("NoAds","fbInter_remove");
        }
        else {
            interstitialAd_fb.loadAd();
            Log.d("yexxxx","fbInter_with");
        }
        // This listener only logs. switchIntent and switchBoth later replace it with one that
        // navigates on dismiss.
        interstitialAd_fb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                Log.d("FacebookAdsLog", "Displayed");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("FacebookAdsLog", "Dismissed");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("FacebookAdsLog", "Errors");

            }

            @Override
            public void onAdLoaded(Ad ad) {


                Log.d("FacebookAdsLog", "Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FacebookAdsLog", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FacebookAdsLog", "Impressinon");

            }
        });


        return interstitialAd_fb;
    }


    protected com.google.android.gms.ads.InterstitialAd loadInterstitialAd() {

        // admob
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));


        // As with the other network, an owned product leaves the ad unloaded, so isLoaded() is
        // false in switchBoth and switchAdmob.
        if (bp.isPurchased(getString(R.string.product_id)))
        {

            Log.d("NoAds","admobInter_remove");
        }
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.d("yexxxx","admobInter_with");
        }




        return mInterstitialAd;
    }

    /**
     * finish() removes this screen, so pressing back on the new screen does not return here.
     */
    protected void startIntent(Class activityClass) {
        Intent intent = new Intent(BaseActivity.this, activityClass);
        startActivity(intent);
        finish();
    }

    protected AdView loadLargeBannerAd() {

        // Both banner loaders look up R.id.adView, so on one layout mAdView_large and
        // mAdView_small point to the same view.
        mAdView_large = findViewById(R.id.adView);

        if (bp.isPurchased(getString(R.string.product_id)))
        {
            Log.d("NoAds","admobBanner_remove");
        }
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView_large.loadAd(adRequest);
            // The banner is made visible only once an ad has actually arrived.
            mAdView_large.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mAdView_large.setVisibility(View.VISIBLE);
                }
            });
            Log.d("yexxxx","admobBanner_with");

        }

        return mAdView_large;
    }



    protected AdView loadSmallBannerAd() {

        mAdView_small = findViewById(R.id.adView);


        if (bp.isPurchased(getString(R.string.product_id)))
        {
            Log.d("NoAds","admobBanner_yes_remove");

        }
        else {
            AdRequest adRequest = new AdRequest.Builder().build();
            // No listener is set here. This banner is made visible only by loadAdViewfb's error
            // handler, so it shows as a fallback when the other network's banner fails.
            mAdView_small.loadAd(adRequest);
            Log.d("yexxxx","admobBannerVIsible_remove");
        }

        return mAdView_small;
    }




    protected com.facebook.ads.AdView loadAdViewfb(AdSize adSize) {
        bannerAdContainer = findViewById(R.id.banner_container);

        // Facebook

        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
            fbBannerAdSmall = null;
        }

        fbBannerAdSmall = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), adSize);

        // Add the ad view to your activity layout
        bannerAdContainer.addView(fbBannerAdSmall);

        // Set an ad listener
        fbBannerAdSmall.setAdListener(new AbstractAdListener() {
            // On a Facebook error, the AdMob small banner is revealed when it loads. mAdView_small
            // is read when the error arrives, so loadSmallBannerAd must have run by then.
            @Override
            public void onError(Ad ad, AdError adError) {
                mAdView_small.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        mAdView_small.setVisibility(View.VISIBLE);
                    }
                });
                // After the first error this swaps in a listener that does nothing, so a later
                // error does not run this fallback block again.
                fbBannerAdSmall.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });


            }
        });

        // Load the ad
        if (bp.isPurchased(getString(R.string.product_id)))
        {
            Log.d("NoAds","fbBanner_yes_remove");
        }
        else {
            fbBannerAdSmall.loadAd();
            Log.d("yexxxx","fbBannerVIsible");
        }
        return fbBannerAdSmall;
    }

    protected void perchaseNow() {
        // The purchase result comes back through onActivityResult, where bp.handleActivityResult
        // passes it on to billingHandler's callbacks.
        bp.purchase(BaseActivity.this, getString(R.string.product_id));

    }

    /**
     * This is initialized with the instance, before onCreate runs, so it is ready when bp is
     * constructed.
     */
    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

            Toast.makeText(BaseActivity.this, "Premium Product Perchased", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {

            // Only the OK and user-cancel codes show a toast; any other code is ignored.
            switch (errorCode) {
                case Constants.BILLING_RESPONSE_RESULT_OK:
                    showToast("Successful purchase this item!");
                    break;
                case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                    showToast("Transaction cancel!");
                    break;
            }
        }

        @Override
        public void onBillingInitialized() {

            // Only logs. Ad state is not cached; each load method asks bp again, so a purchase
            // takes effect on the next load call.
            if (!bp.isPurchased(getString(R.string.product_id))) {
                Log.d("BillingInitializing", "Please Perchase RemoveAds");
            } else
                Log.d("Perchasd", "Thanks Perchase RemoveAds");
        }
    };

    private void showToast(String s) {

        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library consumes results from its own purchase flow; any other result is
        // passed to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onPause() {
        // Only the large banner is paused and resumed; the small and Facebook banners are only
        // released in onDestroy.
        if (mAdView_large != null) {
            mAdView_large.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdView_large != null) {
            mAdView_large.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView_large != null) {
            mAdView_large.destroy();
        }
        if (mAdView_small != null) {
            mAdView_small.destroy();
        }
        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
        }

        super.onDestroy();
    }


    protected void share() {
        // The store link is built from the running package name, so it follows the installed
        // application id.
        final String appLink = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Open it in Google Play Store to Download the Application");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, appLink);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    protected void rateUs() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
    }

    protected void moreApps() {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
    }

    protected void dislike() {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. Any exception from
            // starting it is printed and ignored.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "write your feedback");
            startActivity(Intent.createChooser(emailIntent, "Send feeback..."));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void switchIntent(Class activityClass) {
        final Intent intent = new Intent(BaseActivity.this, activityClass);
        // isAdInvalidated excludes a loaded ad that can no longer be shown. Without a usable ad,
        // the next screen opens immediately.
        if (interstitialAd_fb.isAdLoaded() && !interstitialAd_fb.isAdInvalidated()) {
            interstitialAd_fb.show();
        } else {

            startActivity(intent);
            finish();
        }
        // This replaces the logging listener from loadInterstitialAd_fb. Dismissing the
        // interstitial opens the target and finishes. If the ad was not shown above, this callback
        // never fires, so the target is opened only once.
        interstitialAd_fb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    protected void switchBoth(Class activityClass) {
        final Intent intent = new Intent(BaseActivity.this, activityClass);
        // Tries the Facebook interstitial first, then AdMob, then navigates directly. Each
        // listener is attached only on the branch that shows its ad.
        if (interstitialAd_fb.isAdLoaded() && !interstitialAd_fb.isAdInvalidated()) {
            interstitialAd_fb.show();
            interstitialAd_fb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
        else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    finish();
                }
            });
        }
        else
        {
            startActivity(intent);
            finish();
        }
    }

    protected void switchAdmob(Class activityClass) {
        final Intent intent = new Intent(BaseActivity.this, activityClass);
        // Same pattern as switchIntent, using only the AdMob interstitial. The close listener is
        // what navigates after a shown ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(intent);
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Gives subclasses the deferred manager supplied by VUiKit.
     */
    protected AndroidDeferredManager defer() {
        return VUiKit.defer();
    }
}
