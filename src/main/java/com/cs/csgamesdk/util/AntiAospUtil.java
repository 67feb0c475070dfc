package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator or bare AOSP image from a real device by its build fields.
 */
public class AntiAospUtil {
    private static volatile Boolean emulator;

    public static void startScanDeviceInfo(Context context) {
        emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.startsWith("sdk");
    }

    public static boolean isEmulator(Context context) {
        if (emulator == null) startScanDeviceInfo(context);
        return emulator;
    }
}
