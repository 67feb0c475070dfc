/*
 * Collects the registration form, with the game id, channel and stored device id, and posts it to
 * REGISTER through the SDK's async task, which shows a progress message and reports to callBack.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest {

    /**
     * The name with every character but letters, digits and '_' taken out; a name that comes back
     * changed held blocked characters.
     */
    public static String checkUserName(String userName) {
        // Non-ASCII letters are removed as well: "ab-c 1" becomes "abc1". Callers compare the
        // result with the input.
        return userName.replaceAll("[^A-Za-z0-9_]", "");
    }

    public static void register(Context context, String userName, String password, boolean isAutoReg, int captchaType, String captchaData, CSMasterHttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        // Flags go as "1" or "0" text, while captcha_type stays a number; null captcha data is
        // sent as "".
        params.put("auto_reg", isAutoReg ? "1" : "0");
        params.put("captcha_type", captchaType);
        params.put("captcha_data", captchaData == null ? "" : captchaData);
        params.put("game_id", CommonUtil.getGameId(context));
        params.put("referer", CSGameSDK.defaultSDK().getChannel(context));
        // The field carries UniqueIDUtil's stored random id, not a hardware IMEI.
        params.put("device_imei", UniqueIDUtil.getUniqueId(context));
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.REGISTER, params, "正在注册...", callBack);
    }
}
