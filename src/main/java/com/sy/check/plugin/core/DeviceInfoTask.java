/*
 * Builds a JSON object of manufacturer, model, first supported ABI, SDK level and package name and
 * publishes it to RiskState.deviceInfo, where ReportTask reads it.
 */
package com.sy.check.plugin.core;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * Collects the device fields once into RiskState.deviceInfo for the reports.
 */
public final class DeviceInfoTask implements Runnable {
    private final Context context;

    public DeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            JSONObject info = new JSONObject();
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            // Empty when the device lists no ABI, which avoids indexing an empty array.
            info.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("package_name", context.getPackageName());
            RiskState.getInstance().deviceInfo = info;
        } catch (Exception e) {
            // On failure deviceInfo keeps its previous value, null if never set, which ReportTask
            // sends as an empty string.
            e.printStackTrace();
        }
    }
}
