/*
 * Lists every activity that answers the launcher intent and starts an app when its row is tapped.
 * The package query runs in the background through defer(). Its done callback sets the adapter, so
 * the list stays empty until the query finishes. A tap reads the tapped ResolveInfo and starts its
 * package's launch intent.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.BaseActivity;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.MainActivity;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;

import org.jdeferred.DoneCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dual space tool: lists the launchable apps and starts the one tapped. Running a second copy
 * needs an app-virtualization engine, which this app does not hold; the platform's own launch
 * stands in for it.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Kept as a field so the done callback can set the adapter once the query finishes.
     */
    private ListView appList;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        loadAdViewfb(AdSize.BANNER_HEIGHT_50);
        loadSmallBannerAd();
        appList = findViewById(R.id.app_list);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds ResolveInfo items, so the cast matches AppAdapter below.
                ResolveInfo app = (ResolveInfo) parent.getAdapter().getItem(position);
                // The platform's launch intent for the tapped app's package is used, not the
                // resolved activity itself.
                startActivity(getPackageManager().getLaunchIntentForPackage(app.activityInfo.packageName));
            }
        });
        // Asking the package manager for every app is slow, so it runs off the main thread.
        defer().when(new Callable<List<ResolveInfo>>() {
            @Override
            public List<ResolveInfo> call() {
                // Returns one entry per launcher activity, so an app with two launcher activities
                // shows twice.
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                return getPackageManager().queryIntentActivities(launcher, 0);
            }
        }).done(new DoneCallback<List<ResolveInfo>>() {
            @Override
            public void onDone(List<ResolveInfo> apps) {
                // This is the only place the list gets an adapter; before it runs, taps cannot
                // happen because there are no rows.
                appList.setAdapter(new AppAdapter(apps));
            }
        });
    }

    private class AppAdapter extends ArrayAdapter<ResolveInfo> {
        AppAdapter(List<ResolveInfo> apps) {
            // The explorer's row layout is reused; only its icon and name views are filled.
            super(HomeActivity.this, R.layout.fs_explorer_list_item, apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.fs_explorer_list_item, parent, false);
            // Icon and label are loaded from the package manager every time a row is drawn, and
            // not cached.
            PackageManager pm = getPackageManager();
            ResolveInfo app = getItem(position);
            ((ImageView) row.findViewById(R.id.fseItemIcon)).setImageDrawable(app.loadIcon(pm));
            ((TextView) row.findViewById(R.id.fseItemName)).setText(app.loadLabel(pm));
            return row;
        }
    }

    @Override
    public void onBackPressed() {
        startIntent(MainActivity.class);
    }
}
