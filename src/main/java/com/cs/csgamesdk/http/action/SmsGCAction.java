/*
 * Sends the phone number and game id to the SMS endpoint and reads the reply. Every reply is
 * reported as event 193. The listener runs only when the code is "1"; any other reply shows the
 * server's message, and a failed request shows a toast.
 */
package com.cs.csgamesdk.http.action;

import android.content.Context;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to text a login code to a number; the listener hears only when it was sent.
 */
public class SmsGCAction {
    private static final SmsGCAction INSTANCE = new SmsGCAction();

    public interface OnResultsListener {
        void onResultsClick();
    }

    public static SmsGCAction getInstance() {
        return INSTANCE;
    }

    public void getGraphicCapthaAndSmsCode(final Context context, String phone, final String eventName, final OnResultsListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("game_id", CommonUtil.getGameId(context));
        // No loading message is passed, so no progress dialog appears while waiting.
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.SEND_SMS, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    // A body that is not JSON becomes an empty object, so it takes the not-sent
                    // branch.
                    json = new JSONObject(response);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                boolean sent = "1".equals(json.optString("code"));
                // The status is 0 when sent and 1 otherwise, and the raw body goes along as the
                // detail.
                ReportCenterManager.getInstance().reportEvent(new EventItem(193, eventName, sent ? 0 : 1, "", response, true), null);
                if (sent) {
                    listener.onResultsClick();
                } else {
                    // A fixed fallback text is shown when the reply carries no msg.
                    CommonUtil.showMessage(context, json.optString("msg", "验证码发送失败"));
                }
            }

            @Override
            public void onCancel() {
                // Reached when the request itself failed, as opposed to the server refusing.
                CommonUtil.showToast(context, "网络请求失败，请检查网络!");
            }
        });
    }
}
