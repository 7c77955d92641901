/*
 * Robolectric tests for BatteryManagerActivity. A sticky battery broadcast is sent before each
 * activity starts so it reads its first state on creation. Later broadcasts, a pause and restart,
 * and the back key check that the screen follows changes. The second test checks that the
 * save-battery button asks for write-settings access when it is missing and sets the brightness
 * once it is allowed.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryManagerActivityTest {

    /**
     * Builds a battery broadcast with scale 100, so the level given is the percentage directly.
     */
    private static Intent battery(int level, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_PRESENT, true);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        return intent;
    }

    private static BatteryManagerActivity start(int level, int status) {
        // Sent as sticky before setup so the activity finds it as soon as it registers for battery
        // changes.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(level, status));
        return Robolectric.setupActivity(BatteryManagerActivity.class);
    }

    private static int iconOf(BatteryManagerActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.chargingDischargingIv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsHealthLevelTimeAndChargingState() {
        BatteryManagerActivity activity = start(73, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Good", ((TextView) activity.findViewById(R.id.healthTv)).getText().toString());
        assertEquals(73, ((ProgressBar) activity.findViewById(R.id.batteryPercentagePb)).getProgress());
        // The expected time text and the health, status and icon are the values the activity
        // derives from level 73 while charging.
        assertEquals("8h-31m", ((TextView) activity.findViewById(R.id.batteryTimeTv)).getText().toString());
        assertEquals("Charging", ((TextView) activity.findViewById(R.id.chargingDischargingTv)).getText().toString());
        assertEquals(R.drawable.ic_battery_charging, iconOf(activity));

        // A normal broadcast reaches the running activity's receiver; idling the main looper
        // delivers it before the checks.
        activity.sendBroadcast(battery(72, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Discharging", ((TextView) activity.findViewById(R.id.chargingDischargingTv)).getText().toString());
        assertEquals(R.drawable.ic_battery_discharging, iconOf(activity));

        // A separate instance is stopped and restarted to check that the newest sticky value,
        // level 40, is shown after restart and resume.
        ActivityController<BatteryManagerActivity> controller = Robolectric.buildActivity(BatteryManagerActivity.class).setup();
        controller.pause().stop();
        activity.sendStickyBroadcast(battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING));
        controller.restart().resume();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(40, ((ProgressBar) controller.get().findViewById(R.id.batteryPercentagePb)).getProgress());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The back key must both start MainActivity and finish this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveBatterySetsBrightnessByLevelOnlyWhereSettingsMayBeWritten() throws Exception {
        BatteryManagerActivity activity = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ShadowAppOpsManager appOps = shadowOf(activity.getSystemService(AppOpsManager.class));
        // Marks write-settings access as refused, so the button must first open the screen that
        // grants it.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.saveBatteryBtn).performClick();
        Intent writeSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());

        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Access is allowed before the result arrives; even a cancelled result leads to the
        // brightness being set, so the activity checks access again rather than the result code.
        shadowOf(activity).receiveResult(writeSettings, Activity.RESULT_CANCELED, null);
        assertEquals(15, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // The brightness is raised first so the second check shows the button set it again to the
        // same level-based value.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        activity.findViewById(R.id.saveBatteryBtn).performClick();
        assertEquals(15, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }
}
