/*
 * Keeps the agreement checkbox and the show-password state as booleans in the main preferences
 * under fixed keys; both read false until first stored.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * The agreement checkbox and the show-password state, kept across dialogs.
 */
public class SpConfig {
    private static final String PROTOCOL_STATE = "cs_protocol_state";
    private static final String PWD_STATE = "cs_pwd_state";

    public static void storeProtocolState(Context context, boolean checked) {
        SharedPreferenceUtil.savePreference(context, PROTOCOL_STATE, checked);
    }

    public static boolean getProtocolState(Context context) {
        // The Boolean default makes the lookup use getBoolean, so the unboxing cast cannot fail on
        // a key that only this class writes.
        return (boolean) SharedPreferenceUtil.getPreference(context, PROTOCOL_STATE, false);
    }

    public static void storePwdState(Context context, boolean checked) {
        SharedPreferenceUtil.savePreference(context, PWD_STATE, checked);
    }

    public static boolean getPwdState(Context context) {
        return (boolean) SharedPreferenceUtil.getPreference(context, PWD_STATE, false);
    }
}
