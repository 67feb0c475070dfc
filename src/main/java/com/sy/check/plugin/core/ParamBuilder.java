/*
 * Builds the fields every plugin request shares: the caller's extra id, package, Android ID,
 * device model, brand, OS release, the SdkConfig flag and a millisecond timestamp.
 */
package com.sy.check.plugin.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

/**
 * The fields every request of the plugin carries.
 */
public final class ParamBuilder {
    public static ParamBuilder instance;

    public static HashMap buildParams(Context context, String extraId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extra_id", extraId);
        params.put("package_name", context.getPackageName());
        // String.valueOf turns a missing Android ID into the text null rather than a null map
        // value.
        params.put("android_id", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.put("device_model", Build.MODEL);
        params.put("device_brand", Build.BRAND);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_flag", String.valueOf(SdkConfig.getState()));
        // ReportTask signs this ts together with the events.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
