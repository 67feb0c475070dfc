/*
 * Reads package and device facts: build settings from the meta-data, version code, package name,
 * model, brand and screen size.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DevicesUtil {

    /**
     * A build setting of the game package, given as manifest meta-data; "" when absent.
     */
    public static String loadGradleConfig(Context context, String key) {
        // String.valueOf turns numeric meta-data such as 3 into "3".
        return String.valueOf(CommonUtil.getMetaValueByKey(context, key, ""));
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure to read the package info gives 0.
            return 0;
        }
    }

    public static String getPackgeName(Context context) {
        return context.getPackageName();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Screen size as width*height in pixels.
     */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 pixel display gives "1080*2340", width first.
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
