/*
 * Switches accounts: it clears the login flag, records the logout, hides the float menu and drops
 * the preloaded web view, then starts auto login again with the SDK's stored login callback.
 */
package com.cs.csgamesdk.util;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.FloatMenuManager;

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
        // Saved as the text "true", not a boolean, so it must be read back with a String default.
        SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "fromLogout", "true");
        FloatMenuManager.getInstance().hideFloatMenu();
        WebViewPreloadManager.clearWebView();
        LoginUtils.getInstance().handleAutoLogin(CSGameSDK.mContext, CSGameSDK.loginResponseCSCallback);
    }
}
