// Stand-in for the Douyin open SDK (a sign-in service, not served): keeps the config; there is no
// Douyin app to hand requests to, so authorize keeps the last request, answers false and sends
// nothing.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    static DouYinOpenSDKConfig config;
    static boolean debuggable;
    public static volatile Authorization.Request lastRequest;

    public static void setDebuggable(boolean value) {
        debuggable = value;
    }

    public static void initConfig(DouYinOpenSDKConfig value) {
        config = value;
    }

    /**
     * Null until initConfig has run.
     */
    public static DouYinOpenApi create(Activity activity) {
        if (config == null) return null;
        return request -> {
            lastRequest = request;
            return false;
        };
    }
}
