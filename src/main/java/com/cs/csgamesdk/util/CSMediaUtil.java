/*
 * Passes registration, login, user id and payment events to ToutiaoSDKUtil, one call each, and
 * ignores the context, login type and extra map. isOpen reports that utility's switch so callers
 * can skip reporting while it is off.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import java.util.Map;

/**
 * Passes account and pay events on to the ad-attribution SDK when its switch is on.
 */
public class CSMediaUtil {
    private static final CSMediaUtil INSTANCE = new CSMediaUtil();

    public static CSMediaUtil getInstance() {
        return INSTANCE;
    }

    public boolean isOpen(Context context) {
        return ToutiaoSDKUtil.switch_sdk;
    }

    public void regist(Context context, String userName, String loginType, Map<String, Object> extra) {
        ToutiaoSDKUtil.collectToutiaoRegister(userName);
    }

    public void login(Context context, String userName, String loginType, Map<String, Object> extra) {
        ToutiaoSDKUtil.collectToutiaoLogin(userName);
    }

    public void setUserId(Context context, String userId, Map<String, Object> extra) {
        ToutiaoSDKUtil.setUserUniqueID(userId);
    }

    public void setPay(Context context, String amount, Map<String, Object> params) {
        // The product_number and reported entries must be Integer objects or absent, or the cast
        // throws; the currency is always CNY and the amount is passed through as given.
        ToutiaoSDKUtil.collectToutiaoPay(String.valueOf(params.get("product_name")), String.valueOf(params.get("order_id")),
                (Integer) params.get("product_number"), "CNY", amount, (Integer) params.get("reported"));
    }
}
