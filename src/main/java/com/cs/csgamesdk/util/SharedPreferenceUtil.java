/*
 * Typed access to the SDK's two preference files. Saving picks the putter from the value's runtime
 * type, and reading picks the getter from the default's type, so a key must be read with a default
 * of the type it was saved with. Only the main file is written here.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the SDK's preference file: the default value's type picks the getter.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "cs_game_sdk";
    private static final String PRIVATE_FILE_NAME = "cs_game_sdk_private";

    public static void savePreference(Context context, String key, Object value) {
        // Writes always go to the main file; the private file is only read.
        save(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, value);
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        return get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defValue);
    }

    public static Object getPrivePreference(Context context, String key, Object defValue) {
        return get(context.getSharedPreferences(PRIVATE_FILE_NAME, Context.MODE_PRIVATE), key, defValue);
    }

    private static void save(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as a Double 1.5, are stored as the text "1.5" and can be read back
            // only with a String default; a null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates memory at once and writes the disk later, so the next get already sees the
        // value.
        editor.apply();
    }

    private static Object get(SharedPreferences sp, String key, Object defValue) {
        if (defValue instanceof Integer) {
            // Reading a key stored as text with an Integer default throws ClassCastException, as
            // SharedPreferences does on a type mismatch.
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any other default must be a String or null, or the cast throws.
        return sp.getString(key, (String) defValue);
    }
}
