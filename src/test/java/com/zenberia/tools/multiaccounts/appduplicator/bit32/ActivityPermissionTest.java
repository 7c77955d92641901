/*
 * Robolectric tests for ActivityPermission. They press its grant button and feed results back to
 * check that MainActivity starts only once both storage permissions are really held. They also
 * check that the privacy button opens the policy page address.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityPermissionTest {
    /**
     * The exact order the grant button must request, as assertArrayEquals compares element by
     * element.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void grantAsksForStorageAndGoesOnOnlyWhenBothAreGranted() {
        ActivityPermission activity = Robolectric.setupActivity(ActivityPermission.class);
        ShadowActivity shadow = shadowOf(activity);
        // Clicking goes through the activity's real listener, so the request checked next is the
        // one the screen itself makes.
        activity.findViewById(R.id.grantPermision).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Taking this intent off the queue makes the later null and MainActivity checks see only
        // what the results cause.
        shadow.getNextStartedActivity(); // the system's permission dialog

        // A refusal, or a grant that the system does not confirm, leaves the user here.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // These grant codes are reported while the shadow application still holds neither
        // permission, so the screen must check the real permission state rather than trust the
        // codes.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, GRANTED);
        assertNull(shadow.getNextStartedActivity());

        // Only after the application really holds both permissions does the same result move on to
        // MainActivity.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, GRANTED);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyOpensThePolicyPage() {
        ActivityPermission activity = Robolectric.setupActivity(ActivityPermission.class);
        activity.findViewById(R.id.privacy).performClick();
        // Checks the data of the started intent, which is the policy page address the screen
        // opens.
        assertEquals("https://policy-site.example/registry-1", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
