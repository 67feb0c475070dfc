package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;

/**
 * Shown while a stored account logs in by itself; closing it in time stops that login.
 */
public class CSLoginLoadDialog extends TextDialog {

    public CSLoginLoadDialog(Context context, String userName, final CSCallback<LoginResponse> callback) {
        super(context, userName + " 正在登录...");
        setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.onFailure(-1, "登录取消");
            }
        });
    }
}
