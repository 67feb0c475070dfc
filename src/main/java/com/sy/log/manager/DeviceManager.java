/*
 * Reads device fields for the log parameters; getAndroidID needs ContextManager to hold a context
 * first, while the other getters read only Build constants.
 */
package com.sy.log.manager;

import android.os.Build;
import android.provider.Settings;

/**
 * Device fields of the log parameters.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String getAndroidID() {
        String id = Settings.Secure.getString(ContextManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns an empty string rather than null when the Android ID is unavailable.
        return id == null ? "" : id;
    }

    public String getPrimaryAbi() {
        // Empty when the device lists no ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
