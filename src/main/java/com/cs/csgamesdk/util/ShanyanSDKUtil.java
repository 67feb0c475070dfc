package com.cs.csgamesdk.util;

import android.content.Context;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;

/**
 * One-key phone login. Its carrier SDK is not part of this build, so OPEN stays false and the
 * login goes to the SMS code page.
 */
public class ShanyanSDKUtil {
    public static boolean OPEN = false;

    public static void openLoginActivity(Context context, CSCallback<LoginResponse> callback) {
        LoginUtils.getInstance().showMobileLoginDialog(context, callback);
    }
}
