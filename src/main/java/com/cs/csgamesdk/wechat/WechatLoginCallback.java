package com.cs.csgamesdk.wechat;

import java.util.HashMap;

/**
 * Outcome of a WeChat authorization: on success the pairs hold the auth "code".
 */
public interface WechatLoginCallback {
    void onLoginWechatSuccess(HashMap<String, String> pairs);

    void onLoginWechatCancel();

    void onLoginWechatFailed(int errorCode, String errorMsg);
}
