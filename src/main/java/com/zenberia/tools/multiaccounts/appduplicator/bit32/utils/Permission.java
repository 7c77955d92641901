package com.zenberia.tools.multiaccounts.appduplicator.bit32.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * A set of runtime permissions that an activity needs together.
 */
public class Permission {
    private final Activity activity;
    private final String[] permissions;

    /**
     * @param requestCode the code a request for them would carry; checking requests nothing
     */
    public Permission(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * True only when every one of the permissions is granted.
     */
    public boolean checkPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
