package com.cs.douyinlogin;

import java.util.HashMap;

/**
 * Outcome of a Douyin authorization: on success the pairs hold "code", "grantedPermissions" and
 * "state".
 */
public interface DouyinLoginCallback {
    void onLoginDouyinSuccess(HashMap<String, String> pairs);

    void onLoginDouyinCancel();

    void onLoginDouyinFailed(int errorCode, String errorMsg);
}
