package com.cs.csgamesdk.util;

import android.content.Context;

import java.util.UUID;

public class UniqueIDUtil {

    /**
     * A random id made once and kept in the preferences, for devices that give no IMEI.
     */
    public static String getUniqueId(Context context) {
        String id = (String) SharedPreferenceUtil.getPreference(context, "cs_unique_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(context, "cs_unique_id", id);
        }
        return id;
    }
}
