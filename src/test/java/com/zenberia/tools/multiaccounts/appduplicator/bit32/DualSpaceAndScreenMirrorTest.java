/*
 * Opens the dual space and screen mirror tools from MainActivity's buttons and checks what each
 * one does. fromHome returns the intent a button starts, and each test builds its activity from
 * that intent. install registers fake launcher apps with the shadow package manager so the dual
 * space list has known entries.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenberia.tools.multiaccounts.appduplicator.bit32.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DualSpaceAndScreenMirrorTest {

    /** Opens the tool behind a home-screen button, as the user does. */
    public static Intent fromHome(int button) {
        // Set up fully, so the home screen's start-up navigation has run before any button is
        // pressed.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).getNextStartedActivity(); // the permission screen
        home.findViewById(button).performClick();
        // The intent a button starts, so the tool is built as the home screen would open it.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each fake app gets one activity named after its package, which is what the click test
        // expects to start.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter makes the activity appear in HomeActivity's ACTION_MAIN with
        // CATEGORY_LAUNCHER query.
        pm.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void dualSpaceListsTheLaunchableAppsAndStartsTheChosenOne() throws Exception {
        install("com.example.one");
        install("com.example.two");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, fromHome(R.id.dual_space)).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        // The adapter is set only after the background query ends, so the loop waits up to 500
        // rounds of 10 ms, about 5 seconds. Idling the main looper each round runs the done
        // callback.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter apps = list.getAdapter();
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < apps.getCount(); i++) {
            packages.add(((ResolveInfo) apps.getItem(i)).activityInfo.packageName);
        }
        // contains is used because the list may also hold other launcher apps, and their order is
        // not fixed.
        assertTrue(packages.contains("com.example.one") && packages.contains("com.example.two"));

        int two = packages.indexOf("com.example.two");
        // The click goes through the list's item listener at the row found above, not a fixed
        // position.
        list.performItemClick(apps.getView(two, null, list), two, two);
        assertEquals(new ComponentName("com.example.two", "com.example.two.Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void screenMirrorOpensTheCastSettings() {
        // The click must go through the real button listener for the cast settings intent to be
        // started.
        ScreenMirrorActivity activity = Robolectric.buildActivity(ScreenMirrorActivity.class, fromHome(R.id.screen_mirror)).setup().get();
        activity.findViewById(R.id.start_mirror).performClick();
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
