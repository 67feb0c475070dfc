// Stand-in for the report center module's TrackingUtil (the maker's analytics library, not served):
// a(Context) gives the Android id, a(String) an MD5 hex device id of the text.
package com.cs.report.center;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class TrackingUtil {
    private static final TrackingUtil INSTANCE = new TrackingUtil();

    public static TrackingUtil getInstance() {
        return INSTANCE;
    }

    public String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String a(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
