/*
 * Process-wide static slots for the application Context, the battery receiver and the latest
 * BatteryState, read and written directly by other classes.
 */
package com.sy.check.plugin.core;

import android.content.Context;

import com.sy.check.plugin.broadcast.BatteryBroadcastReceiver;
import com.sy.check.plugin.entity.BatteryState;

import java.util.Objects;

public final class AppContextHolder {

    public static Context appContext;

    public static BatteryBroadcastReceiver batteryReceiver;

    public static BatteryState batteryState;

    /**
     * Returns appContext when it is set; otherwise it throws NullPointerException with the message
     * "reflect failed.".
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        Objects.requireNonNull(appContext, "reflect failed.");
        return appContext;
    }
}
