/*
 * Gives the user a button that opens the platform's cast settings screen. Both banner ads load on
 * creation, and the back key returns to MainActivity.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.AdSize;

/**
 * Screen mirror tool: opens the system's cast screen, where the receiving device is chosen.
 */
public class ScreenMirrorActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_screen_mirror;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        // The banner height is passed in, while the small banner takes no size here; both loads
        // start before the button is wired.
        loadAdViewfb(AdSize.BANNER_HEIGHT_50);
        loadSmallBannerAd();
        findViewById(R.id.start_mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Some devices have no activity for the cast settings action, so the lookup
                // failure is caught and shown as a toast instead of ending the app.
                try {
                    startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ScreenMirrorActivity.this, "Screen casting is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * super is not called, so the platform's default back handling never runs; navigation goes
     * through startIntent with MainActivity instead.
     */
    @Override
    public void onBackPressed() {
        startIntent(MainActivity.class);
    }
}
