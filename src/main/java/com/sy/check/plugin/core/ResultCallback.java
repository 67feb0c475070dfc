/*
 * Handles the plugin's init answer delivered by HttpRequest. onResponse parses the JSON. When code
 * is 0 and data exists, it fills a new StatusInfo, stores it with the secret in the shared
 * RiskState, sets initialized and reports success to the registered SYCallback. Every other
 * outcome, including a parse exception, goes through onFailure, which reports -1 with a message.
 */
package com.sy.check.plugin.core;

import android.content.Context;

import com.sy.check.plugin.entity.StatusInfo;

import org.json.JSONObject;

/**
 * Takes the init answer {"code":0,"data":{"secret":..,"check_state":..,"report_interval":..}}:
 * code 0 marks the plugin initialized and stores secret and status; the SYCallback hears either way.
 */
public class ResultCallback {
    private final RiskState riskState;
    private final Context context;

    public ResultCallback(RiskState riskState, Context context) {
        this.riskState = riskState;
        this.context = context;
    }

    public void onResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A missing code reads as -1, so an answer without one counts as a failure.
            int code = json.optInt("code", -1);
            JSONObject data = json.optJSONObject("data");
            if (code != 0 || data == null) {
                onFailure(json.optString("msg", "init failed"));
                return;
            }
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.checkState = data.optBoolean("check_state");
            statusInfo.reportInterval = data.optLong("report_interval");
            statusInfo.label = data.optString("label");
            riskState.secret = data.optString("secret");
            riskState.statusInfo = statusInfo;
            // initialized is set only after secret and status are in place.
            riskState.initialized = true;
            if (riskState.callback != null) riskState.callback.onResult(0, "success");
        } catch (Exception e) {
            onFailure(String.valueOf(e.getMessage()));
        }
    }

    public void onFailure(String msg) {
        if (riskState.callback != null) riskState.callback.onResult(-1, msg);
    }
}
