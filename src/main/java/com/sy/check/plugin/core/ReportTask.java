/*
 * On each run this TimerTask drains the pending event queue into a report. It adds the common
 * ParamBuilder fields, the summary, extra value, device info, touch count and current role. It
 * signs the result and queues an HttpRequest with no callback, so the server's answer is ignored.
 * The signature is a lowercase hex HMAC-SHA256 of the events JSON followed by ts, keyed with the
 * secret that RiskState holds from the init answer.
 */
package com.sy.check.plugin.core;

import android.content.Context;

import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.entity.RoleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.TimerTask;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each tick sends the queued risk events, the summary, the role and the device fields, signed with
 * the secret from the init answer.
 */
public class ReportTask extends TimerTask {
    static final String REPORT_URL = "https://developer-api.sdkvendor.example/api/plugin/report";

    private final RiskState riskState;
    private final Context context;

    public ReportTask(RiskState riskState, Context context) {
        this.riskState = riskState;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            HashMap params = buildReport();
            WorkerPool.instance.pendingTasks.put(new HttpRequest(REPORT_URL, params, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    HashMap buildReport() throws Exception {
        JSONArray events = new JSONArray();
        // Polling until null empties the queue, so each event goes into at most one report; an
        // empty queue gives [].
        for (JSONObject evt; (evt = RiskEvents.pendingEvents.poll()) != null; ) {
            events.put(evt);
        }
        HashMap<String, String> params = ParamBuilder.buildParams(context, SYRiskControl.getInstance().getExtraId());
        params.put("events", events.toString());
        params.put("summary", RiskEvents.buildSummary().toString());
        params.put("extra_value", riskState.extraValue == null ? "" : riskState.extraValue);
        params.put("device_info", riskState.deviceInfo == null ? "" : riskState.deviceInfo.toString());
        params.put("touch_count", String.valueOf(TouchMonitor.instance == null ? 0 : TouchMonitor.instance.touchCount));
        // Role fields are added only after a role has been stored; until then the report carries
        // none of them.
        RoleInfo role = RoleInfoHolder.instance == null ? null : RoleInfoHolder.instance.roleInfo;
        if (role != null) {
            params.put("role_id", role.roleId);
            params.put("role_name", role.roleName);
            params.put("server_id", role.serverId);
            params.put("server_name", role.serverName);
            params.put("role_level", role.roleLevel);
            params.put("vip_level", role.vipLevel);
        }
        // Only events and ts enter the signature; e.g. events [] and ts 1700000000000 sign the
        // string []1700000000000.
        params.put("sign", sign(params.get("events") + params.get("ts"), riskState.secret));
        return params;
    }

    static String sign(String data, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // A null secret, as before init, makes getBytes throw, and run only prints the exception.
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // %02x writes each byte as two lowercase hex digits, so the 32-byte MAC becomes 64
        // characters.
        for (byte b : mac.doFinal(data.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
