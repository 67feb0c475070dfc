/*
 * Builds the request signature for the log client: getSign joins the parameters in key order,
 * appends the app_key value that appKey reads from the manifest meta-data, and returns the
 * lowercase hex MD5 of the result.
 */
package com.sy.log.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a parameter set: MD5 of the pairs sorted by key as k=v joined by '&', then "&key=" and
 * the app_key manifest meta-data.
 */
public class SignManager {
    private static final SignManager INSTANCE = new SignManager();

    public static SignManager getInstance() {
        return INSTANCE;
    }

    public String getSign(Context context, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy puts keys in natural order, so {b=2, a=1} with app_key K hashes
        // "a=1&b=2&key=K"; an empty map hashes "&key=K".
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(appKey(context));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // %02x prints a negative byte as its unsigned value, e.g. -1 as ff, so the 16
                // digest bytes always give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String appKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key yields "", and the sign is then taken over "&key="
            // alone.
            return info.metaData == null ? "" : info.metaData.getString("app_key", "");
        } catch (Exception e) {
            return "";
        }
    }
}
