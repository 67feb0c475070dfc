package com.cs.csgamesdk.util;

import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * Logs the current account out and opens the login flow again.
 */
public class LoginTools {
    private static final LoginTools INSTANCE = new LoginTools();

    public static LoginTools getInstance() {
        return INSTANCE;
    }

    public void switchAccounts() {
        CSGameSDK.isLogined = false;
        SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "fromLogout", "true");
        LoginUtils.getInstance().handleAutoLogin(CSGameSDK.mContext, CSGameSDK.loginResponseCSCallback);
    }
}
