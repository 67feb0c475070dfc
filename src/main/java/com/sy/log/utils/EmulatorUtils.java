/*
 * Tells from the Build fields whether the device looks like an emulator.
 */
package com.sy.log.utils;

import android.content.Context;
import android.os.Build;

public class EmulatorUtils {

    /**
     * True when the build fields name an emulator image.
     */
    public static boolean isEmulator(Context context) {
        // One case-sensitive match is enough, so a device whose PRODUCT merely contains "sdk" also
        // counts.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
