package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * Emulators may neither log in nor register; registration asks for the captcha set in
 * captcha_type (0 none, 2 word, 3 math, else block puzzle).
 */
public class EmulatorDetector {
    private static int captcha_type = 0;

    public interface DetectCallback {
        void hasLimited(boolean hasLimited);
    }

    public static int getCaptcha_type() {
        return captcha_type;
    }

    public static void isLoginLimited(Context context, DetectCallback callback) {
        callback.hasLimited(AntiAospUtil.isEmulator(context));
    }

    public static void isRegisterLimited(Context context, DetectCallback callback) {
        callback.hasLimited(AntiAospUtil.isEmulator(context));
    }
}
