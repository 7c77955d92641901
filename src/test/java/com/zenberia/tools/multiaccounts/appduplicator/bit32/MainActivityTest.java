/*
 * Robolectric tests drive MainActivity from start-up through its home buttons, side drawer and
 * back key. The first test checks the start-up screen. The permission screen is started when no
 * storage permission is granted and when only read is granted, but not when both read and write
 * are granted. The other tests begin from started(), which grants both permissions, so no
 * permission screen is queued ahead of their own intents. click() taps a view and takes the next
 * started intent from the shadow's queue, so each call sees only what that tap launched. settle()
 * stands in for frame drawing so the drawer's slide can finish.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Robolectric runs the activity on the JVM with shadowed Android classes, so started intents,
 * toasts and dialogs are recorded, not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolsAndAsksForStorageOnlyWhenMissing() {
        // setupActivity takes the activity through create, start and resume; at this point no
        // permission has been granted.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.dual_space, R.id.screen_mirror, R.id.folder_shortcut, R.id.battery_manager}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Start-up adds exactly one child view to banner_container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        // getNextStartedActivity removes the intent it returns from the queue, so a later call
        // sees only newer launches.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPermission.class.getName(), next.getComponent().getClassName());

        // Grants live on the application shadow and last for the rest of this test, so every
        // activity built after this sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity readOnly = Robolectric.setupActivity(MainActivity.class);
        // Read permission alone still sends the user to ActivityPermission.
        assertEquals(ActivityPermission.class.getName(), shadowOf(readOnly).getNextStartedActivity().getComponent().getClassName());

        // started() adds write permission, and with both granted nothing is launched at start.
        assertNull(shadowOf(started()).getNextStartedActivity());
    }

    /**
     * Grants add to any already given, so calling this after a read-only grant still ends with
     * both.
     */
    private MainActivity started() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * performClick runs the listener at once; the result is null when the tap started no activity.
     */
    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped here as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty 50 ms steps advance the clock one second, and each computeScroll moves the
        // drawer's scroller toward its end position.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeActionsOfferShareRateMoreAppsFeedbackAndBilling() {
        MainActivity activity = started();
        // Share and rate both use this Play Store link built from the package name, so it matches
        // any build's id.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // Each action has a home button and a drawer button, and both must give the same intent.
        for (int id : new int[]{R.id.share_app, R.id.nav_share_btn}) {
            // Sharing is wrapped in a chooser, and the real SEND intent rides in EXTRA_INTENT.
            Intent chooser = click(activity, id);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        for (int id : new int[]{R.id.rate_us, R.id.nav_rate_us_btn}) {
            assertEquals(store, click(activity, id).getDataString());
        }
        for (int id : new int[]{R.id.more_app, R.id.nav_more_apps_btn}) {
            // Only the developer-page path is checked, not the id after it.
            assertTrue(click(activity, id).getDataString().contains("/store/apps/developer?id="));
        }
        // Feedback is a chooser too, wrapping a SENDTO intent whose data has the mailto scheme.
        Intent mail = click(activity, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // The billing stand-in answers unpaid: no purchase, no screen, the ads stay.
        for (int id : new int[]{R.id.remove_ads, R.id.ads_remove1}) {
            // BillingProcessor.isPurchased gives false and no screen opens, so the tap starts
            // nothing and shows no toast.
            assertNull(click(activity, id));
            assertNull(ShadowToast.getLatestToast());
            assertFalse(activity.bp.isPurchased(activity.getString(R.string.product_id)));
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens with an animation, so it only reports open after settle().
        activity.findViewById(R.id.drawer_open).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerElseAsksToExitWithARating() {
        MainActivity activity = started();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it; no exit dialog appears yet.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer closed, back shows the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup rating = dialog.findViewById(R.id.smile_rating);
        // Child 4 is the fifth level; rating 5 opens the market link for this package.
        rating.getChildAt(4).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Rating 3 opens nothing and only thanks the user with a toast.
        rating.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Thank you for given Review", ShadowToast.getTextOfLatestToast());

        // "No" dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // getLatestDialog returns the dialog this third back press made; "yes" finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
