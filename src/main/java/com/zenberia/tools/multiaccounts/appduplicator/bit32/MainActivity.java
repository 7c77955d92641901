/*
 * Home screen. It loads banners and interstitials, wires the buttons, and opens the permission
 * screen when storage access is missing. The four feature buttons go through switchBoth, so an
 * interstitial may appear first, and this activity finishes on the way out. Share, rate, more
 * apps, feedback and remove-ads buttons call BaseActivity helpers directly. Back closes an open
 * drawer first; otherwise it shows an exit dialog with a smiley rating.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut.MainFolderShortcut;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.home.HomeActivity;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.utils.Permission;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.hsalf.smilerating.SmileRating;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    // For Permission
    Permission permission;
    private int MULTIPLE_PERMISSIONS_CODE = 101;
    private String[] MULTIPLE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ObjectAnimator objectAnimator;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    /**
     * These are separate fields from the private ones in BaseActivity. The switch helpers read the
     * base class fields, which loadInterstitialAd_fb and loadInterstitialAd fill.
     */
    InterstitialAd interstitialAd_fb;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private DrawerLayout drawerLayout;
    NavigationView navView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the load methods, because they find their views by id.
        setContentView(getLayoutResourceId());
        // The Facebook banner loads asynchronously, so its error callback runs after
        // loadSmallBannerAd on the next line has assigned mAdView_small.
        loadAdViewfb(AdSize.BANNER_HEIGHT_50);
        loadSmallBannerAd();
        // Both interstitials are created here, so switchBoth has non-null ads to check when a
        // button is tapped.
        loadInterstitialAd_fb();
        loadInterstitialAd();
        init();
        permission = new Permission(MainActivity.this, MULTIPLE_PERMISSIONS, MULTIPLE_PERMISSIONS_CODE);
        // MainActivity stays underneath; ActivityPermission opens another MainActivity once both
        // permissions are granted.
        if (!permission.checkPermissions()) {
            Intent intent = new Intent(this, ActivityPermission.class);
            startActivity(intent);
        }
    }


    public void init() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        findViewById(R.id.dual_space).setOnClickListener(this);
        findViewById(R.id.screen_mirror).setOnClickListener(this);
        findViewById(R.id.folder_shortcut).setOnClickListener(this);
        findViewById(R.id.battery_manager).setOnClickListener(this);
        findViewById(R.id.share_app).setOnClickListener(this);
        findViewById(R.id.more_app).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);
        findViewById(R.id.remove_ads).setOnClickListener(this);
        findViewById(R.id.drawer_open).setOnClickListener(this);
        findViewById(R.id.nav_rate_us_btn).setOnClickListener(this);
        findViewById(R.id.nav_share_btn).setOnClickListener(this);
        findViewById(R.id.nav_more_apps_btn).setOnClickListener(this);
        findViewById(R.id.ads_remove1).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navView)) {
            drawerLayout.closeDrawers();
        } else {
            dialogBack();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first stops any animation and closes the drawer, so navigation never leaves
        // the drawer open.
        cancelAnimator();
        if (drawerLayout.isDrawerOpen(navView)) {
            drawerLayout.closeDrawers();
        }
        switch (v.getId()) {
            case R.id.dual_space:
                switchBoth(HomeActivity.class);
                break;
            case R.id.screen_mirror:
                switchBoth(ScreenMirrorActivity.class);
                break;
            case R.id.folder_shortcut:
                switchBoth(MainFolderShortcut.class);
                break;
            case R.id.battery_manager:
                switchBoth(BatteryManagerActivity.class);
                break;
            case R.id.share_app:
                share();
                break;
            case R.id.more_app:
                moreApps();
                break;
            case R.id.rate_us:
                rateUs();
                break;
            case R.id.remove_ads:
                perchaseNow();
                break;
            case R.id.drawer_open:
                drawerLayout.openDrawer(navView);
                break;
            case R.id.nav_rate_us_btn:
                rateUs();
                break;
            case R.id.nav_share_btn:
                share();
                break;
            case R.id.nav_more_apps_btn:
                moreApps();
                break;
            case R.id.ads_remove1:
                perchaseNow();
                break;
            case R.id.feedback:
                dislike();
                break;
        }
    }

    /**
     * Does nothing when no animator is set; clearing the field keeps a second call from cancelling
     * again.
     */
    private void cancelAnimator() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    public void dialogBack() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button bt_Ok = dialog.findViewById(R.id.btn_yes);
        Button bt_Cancel = dialog.findViewById(R.id.btn_no);
        SmileRating smileRating = dialog.findViewById(R.id.smile_rating);

        smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {

                // Reselected is false when user selects different smiley that previously selected one
                // true when the same smiley is selected.
                // Except if it first time, then the value will be false.
                if (level == 4 || level == 5) {
                    // Code for rate
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                } else {

                    Toast.makeText(MainActivity.this, "Thank you for given Review", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // if decline button is clicked, close the custom dialog
        bt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.cancel();
            }
        });

        bt_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, which exits the app.
                ActivityCompat.finishAffinity(MainActivity.this);
            }
        });
        dialog.show();
    }
}
