/*
 * Pins a home-screen shortcut to a folder the user chooses. A tap opens the explorer in chooser
 * mode, starting at the external storage root, and waits for a result. An OK result carries the
 * chosen path, which createShortcut turns into a pinned shortcut that reopens the explorer at that
 * path. Each pin request the launcher accepts adds one to a counter kept in the default shared
 * preferences.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32.folderShortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.view.View;

import com.facebook.ads.AdSize;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.BaseActivity;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.MainActivity;
import com.zenberia.tools.multiaccounts.appduplicator.bit32.R;

import java.io.File;

/**
 * Folder shortcut tool: the user picks a folder in the explorer, and a home-screen shortcut that
 * opens the explorer at that folder is pinned.
 */
public class MainFolderShortcut extends BaseActivity {
    /**
     * Lets onActivityResult tell the folder chooser's answer apart from other results.
     */
    private static final int REQUEST_CHOOSE_FOLDER = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_folder_shortcut;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        loadAdViewfb(AdSize.BANNER_HEIGHT_50);
        loadSmallBannerAd();
        findViewById(R.id.choose_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainFolderShortcut.this, FSExplorerActivity.class);
                // The chooser flag makes the explorer return a folder instead of only browsing;
                // the path extra sets where it starts.
                intent.putExtra(FolderConfig.Key.FSE_IS_CHOOSER_KEY, true);
                intent.putExtra(FolderConfig.Key.FSE_FOLDER_PATH_KEY,
                        Environment.getExternalStorageDirectory().getAbsolutePath());
                startActivityForResult(intent, REQUEST_CHOOSE_FOLDER);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result for some other request, does nothing.
        if (requestCode == REQUEST_CHOOSE_FOLDER && resultCode == Activity.RESULT_OK) {
            // The explorer returns the folder's path as the data.
            createShortcut(data.getData().toString());
        }
    }

    private void createShortcut(String path) {
        Intent open = new Intent(this, FSExplorerActivity.class);
        // Shortcut intents need an action or building the shortcut fails, so ACTION_VIEW is set
        // even though the extra alone picks the folder.
        open.setAction(Intent.ACTION_VIEW);
        open.putExtra(FolderConfig.Key.FSE_FOLDER_PATH_KEY, path);
        // getName gives the last path part, e.g. "/storage/emulated/0/DCIM" gives "DCIM". For "/"
        // it is empty, so the label falls back to the whole path.
        String name = new File(path).getName();
        // The path is the shortcut's id, so pinning the same folder again reuses that id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, path)
                .setShortLabel(name.isEmpty() ? path : name)
                .setIcon(IconCompat.createWithResource(this, R.drawable.icon_folder))
                .setIntent(open)
                .build();
        // requestPinShortcut returns false when the launcher cannot pin shortcuts; the counter
        // moves only on true.
        if (ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // It starts from 0 when no shortcut has been counted yet, and apply writes the new
            // value in the background.
            long count = prefs.getLong(FolderConfig.Key.CREATE_SC_COUNT_KEY, 0);
            prefs.edit().putLong(FolderConfig.Key.CREATE_SC_COUNT_KEY, count + 1).apply();
        }
    }

    @Override
    public void onBackPressed() {
        startIntent(MainActivity.class);
    }
}
