/*
 * Turns a battery-changed broadcast into a new BatteryState snapshot and stores it in the static
 * AppContextHolder.batteryState field, replacing the previous one. Broadcasts with any other
 * action leave the stored state unchanged.
 */
package com.sy.check.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import com.sy.check.plugin.core.AppContextHolder;
import com.sy.check.plugin.entity.BatteryState;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A new object is built on every call, so code that still holds the previous reference
        // keeps its old values.
        BatteryState batteryState = new BatteryState();

        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // 充电状态
            int status    = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // 健康状态
            int health    = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            // 充电方式
            int plugType  = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // 当前电量
            int level     = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // 电池温度
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            // Any plug value other than AC, USB or wireless, including a missing extra read as 0,
            // is stored as 0. The three known values pass through unchanged.
            switch (plugType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugType = BatteryManager.BATTERY_PLUGGED_AC;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugType = BatteryManager.BATTERY_PLUGGED_USB;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    plugType = BatteryManager.BATTERY_PLUGGED_WIRELESS;
                    break;
                default:
                    plugType = 0;
            }
            batteryState.plugType = plugType;
            batteryState.status = status;
            batteryState.health = health;
            batteryState.level = level;
            batteryState.temperature = temperature;

            // This reads the system brightness setting and falls back to 255 when it is absent. It
            // needs AppContextHolder.appContext to be set, or getAppContext throws.
            int brightness = Settings.System.getInt(AppContextHolder.getAppContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    255);

            // The shared field is replaced only after all five fields are filled. Temperature is
            // stored as the raw integer extra, unscaled.
            AppContextHolder.batteryState = batteryState;
        }
    }
}
