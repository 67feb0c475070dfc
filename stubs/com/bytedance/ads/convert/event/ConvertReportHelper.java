// Stand-in for the BDConvert ad-attribution SDK (an ad service, not served): logs the conversion
// events instead of reporting them, and keeps the names of the events it was sent.
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvertReportHelper {
    private static final String TAG = "BDConvert";
    public static final List<String> sentEvents = new CopyOnWriteArrayList<>();

    public static void onEventV3(String event, JSONObject params) {
        sentEvents.add(event);
        Log.d(TAG, event + " " + params);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        sentEvents.add("register");
        Log.d(TAG, "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean isSuccess, int amount) {
        sentEvents.add("purchase");
        Log.d(TAG, "purchase " + id + " " + amount + " " + currency);
    }
}
