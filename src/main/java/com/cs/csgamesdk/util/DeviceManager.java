package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * Device ids sent at login. Apps may not read the IMEI, so it is empty and callers fall back to
 * UniqueIDUtil; the OAID is the one OaIdUtils fetched.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String getImei(Context context) {
        return "";
    }

    public String getOaid() {
        return OaIdUtils.getOAID();
    }
}
