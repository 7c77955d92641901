/*
 * Shows the battery's health, charge percentage, charging state and a rough time estimate, and on
 * a button press sets the system screen brightness from the charge level. One BroadcastReceiver,
 * registered for battery and power-connection broadcasts, passes each intent to
 * updateBatteryStatus, which updates the views and keeps the latest full reading in batteryStatus.
 * setBrightnessByBatteryLevel reads that shared intent. The save button runs saveBattery, which
 * checks write-settings access and, on M and above without it, opens the system settings screen;
 * the result comes back in onActivityResult. The receiver is unregistered in onStop and registered
 * again in onRestart.
 */
package com.zenberia.tools.multiaccounts.appduplicator.bit32

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat

import com.facebook.ads.AdSize
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.activity_battery_manager.*

import java.util.ArrayList

class BatteryManagerActivity : BaseActivity() {

    /**
     * Last percentage worked out by updateBatteryStatus; setBrightnessByBatteryLevel works out its
     * own local value from batteryStatus instead.
     */
    var batteryPct: Int = 0

    var history: ArrayList<String> = ArrayList<String>()
    var favourite_places: ArrayList<String> = ArrayList<String>()

    private lateinit var batteryStatus: Intent
    private lateinit var iFilter : IntentFilter

    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Keeps no state of its own. Every matching broadcast goes straight to updateBatteryStatus,
     * which ignores an intent whose EXTRA_PRESENT is missing, because it defaults to false.
     */
    private val batteryInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryStatus(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutResourceId comes from the getLayoutResourceId override below.
        setContentView(layoutResourceId)
        loadAdViewfb(AdSize.BANNER_HEIGHT_50)
        loadSmallBannerAd()
        iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Returns the sticky battery intent without registering a receiver. The receiver replaces
        // it with each later reading, so setBrightnessByBatteryLevel() sees the current level.
        // The !! throws if no sticky intent exists.
        batteryStatus = registerReceiver(null, iFilter)!!
        loadBatterySection()
        saveBatteryBtn.setOnClickListener {
            saveBattery()
        }
    }

    /**
     * On M and above, Settings.System.canWrite decides access. Below M, the WRITE_SETTINGS
     * permission check decides. Without access on M and above, the system screen is started with
     * request code 0, and onActivityResult picks up that code to finish the work.
     */
    private fun saveBattery() {
        var settingsCanWrite: Boolean = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            settingsCanWrite = Settings.System.canWrite(this)
        } else {
            val permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_SETTINGS)
             if (permission == PackageManager.PERMISSION_GRANTED) {
                 settingsCanWrite = true
             }
        }
        if (!settingsCanWrite) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                // The "package:" URI makes the settings screen open on this app's own entry.
                intent.data = Uri.parse("package:" + getPackageName())
                startActivityForResult(intent, 0)
            } else {
                setBrightnessByBatteryLevel()
            }
        } else {
            setBrightnessByBatteryLevel()
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_battery_manager
    }
    private fun loadBatterySection() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        registerReceiver(batteryInfoReceiver, intentFilter)
    }
    private fun updateBatteryStatus(intent: Intent) {
        val present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
        if (present) {
            var healthStringRes = -1
            // A missing health extra defaults to 0, which matches no branch, so healthStringRes
            // stays -1 and the shown text is left as it was.
            when (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
                BatteryManager.BATTERY_HEALTH_COLD -> healthStringRes = R.string.battery_health_cold
                BatteryManager.BATTERY_HEALTH_DEAD -> healthStringRes = R.string.battery_health_dead
                BatteryManager.BATTERY_HEALTH_GOOD -> healthStringRes = R.string.battery_health_good
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> healthStringRes = R.string.battery_health_overheat
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> healthStringRes = R.string.battery_health_over_voltage
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> healthStringRes = R.string.battery_health_unspecified_failure
            }
            if (healthStringRes != -1) {
                healthTv.text = getString(healthStringRes)
            }

            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Both extras must be present. For example, level 45 and scale 100 give 45.0 / 100 *
            // 100 = 45.
            if (level != -1 && scale != -1) {
                batteryPct = (level.toFloat() / scale * 100f).toInt()
                // batteryStatus is replaced only when a reading has both level and scale, so
                // brightness always uses the last complete reading.
                batteryStatus = intent
                batteryPercentagePb.progress  = batteryPct


                // Rough estimate: 7 minutes per percent of charge
                val remainingMin = (7 * batteryPct) % 60
                // At 45 percent, 7 * 45 = 315 minutes, which gives 315 / 60 = 5 hours and 315 % 60
                // = 15 minutes, shown as "5h-15m".
                val remainingHour = (7 * batteryPct) / 60
                batteryTimeTv.text = "${remainingHour}h-${remainingMin}m"
            }

            var isCharging: Boolean = false
            var statusStringRes = R.string.battery_status_discharging
            when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                // An unknown status skips the text update. A missing status keeps the discharging
                // text. FULL keeps the discharging icon, because isCharging stays false.
                BatteryManager.BATTERY_STATUS_UNKNOWN -> statusStringRes = -1
                BatteryManager.BATTERY_STATUS_CHARGING -> {
                    isCharging = true
                    statusStringRes = R.string.battery_status_charging
                }
                BatteryManager.BATTERY_STATUS_DISCHARGING -> {
                    isCharging = false
                    statusStringRes = R.string.battery_status_discharging
                }
                BatteryManager.BATTERY_STATUS_FULL -> statusStringRes = R.string.battery_status_full
            }
            if (statusStringRes != -1)
                chargingDischargingTv.text = getString(statusStringRes)

            if (isCharging) {
                chargingDischargingIv.setImageResource(R.drawable.ic_battery_charging)
            } else {
                chargingDischargingIv.setImageResource(R.drawable.ic_battery_discharging)

            }

        }
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the startActivityForResult call in saveBattery.
        if (requestCode == 0) {
            // canWrite needs API 23. This request is only started on the M-and-above path of
            // saveBattery, which is why NewApi is suppressed.
            if (android.provider.Settings.System.canWrite(this)) {
                // Manual mode is set first so automatic adjustment does not override the value
                // that setBrightnessByBatteryLevel() sets.
                android.provider.Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                setBrightnessByBatteryLevel()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0) {
            // Only the first entry of grantResults is checked, for request code 0.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setBrightnessByBatteryLevel()
            }
        }
    }

    override fun onBackPressed() {
        // The default back behaviour is replaced: super is not called, and startIntent is asked to
        // open MainActivity.
        startIntent(MainActivity::class.java)
    }

    override fun onRestart() {
        super.onRestart()
        // onStop unregistered the receiver; registering again delivers the current state.
        loadBatterySection()
    }

    override fun onStop() {
        // Any exception from unregisterReceiver, such as one for a receiver that is not
        // registered, is caught and ignored, so super.onStop() still runs.
        try {
            // The receiver is registered in onCreate and again in onRestart.
            unregisterReceiver(batteryInfoReceiver)
        } catch (e: Exception) {

        }
        super.onStop()
    }

    /**
     * Clamps the value to the range 0 to 255 before writing it, so 300 becomes 255 and -5 becomes
     * 0.
     */
    fun setBrightness(value:Int){
        var val_=value
        if (val_ < 0){
            val_ = 0
        }else if (val_ > 255){
            val_ = 255
        }

        Settings.System.putInt(
            applicationContext.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            val_);
    }

    // Lowers the screen brightness according to the current battery level
    fun setBrightnessByBatteryLevel(){
        // Uses the last reading that the receiver kept in batteryStatus.
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // If both extras are missing, -1 / -1 gives 1.0, so batteryPct is 100 and no branch
        // changes the brightness.
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryPct = (level.toFloat() / scale * 100f).toInt()
        // Branches are checked in order, so 80, which lies in both of the first two ranges, gets
        // 50. A value of 100 or below 5 matches nothing and leaves the brightness unchanged.
        if (batteryPct in 80..99){
            setBrightness(50)
        }else if (batteryPct in 50..80){
            setBrightness(30)
        }else if (batteryPct in 30..50){
            setBrightness(15)
        }else if (batteryPct in 5..30){
            setBrightness(1)
        }
    }
}
