/*
 * Sends the init request on ReportManager's single executor. On an accepted answer it installs the
 * error codes in ScenarioManager and marks ReportManager initialized, which checkInitialization
 * then reports. Because that executor runs one task at a time, uploads queued after startInit go
 * out only after the init request finishes.
 */
package com.sy.log.manager;

import android.content.Context;
import android.util.Log;

import com.sy.log.net.HttpParamsMap;
import com.sy.log.net.HttpWebApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Asks the log server for its settings: {"code":1,"data":{"codes":[...]}}. A code of 0 or 1 turns
 * reporting on with the listed error codes.
 */
public class InitManager {
    private static final InitManager INSTANCE = new InitManager();

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public void startInit(final Context context) {
        ReportManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = ReportManager.post(HttpWebApi.WEB_API_HITBUG_INIT, HttpParamsMap.createInitMap(context, null));
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("code", -1);
                    // Any other code, including a missing one read as -1, leaves ReportManager
                    // uninitialized and the codes unchanged.
                    if (code != 0 && code != 1) return;
                    Set<Integer> codes = new HashSet<>();
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("codes");
                    // A missing data object or codes array gives an empty set, which
                    // ScenarioManager treats as every code counting.
                    for (int i = 0; list != null && i < list.length(); i++) codes.add(list.optInt(i));
                    ScenarioManager.setCodes(codes);
                    ReportManager.getInstance().setInitialized(true);
                } catch (Exception e) {
                    // Network and parse failures are only logged, and initialized stays false.
                    Log.d("SyLog", "init request failed " + e);
                }
            }
        });
    }
}
