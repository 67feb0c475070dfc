/*
 * Logs at debug level under the fixed tag CSGameSDK.
 */
package com.cs.csgamesdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CSGameSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
