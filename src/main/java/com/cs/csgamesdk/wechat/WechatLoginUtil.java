package com.cs.csgamesdk.wechat;

import android.content.Context;

import com.cs.csgamesdk.dialog.QRLoginDialog;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.WechatUtil;

/**
 * Starts a WeChat login: through the WeChat app when it is installed and not asked for a QR code,
 * otherwise by the scan dialog. The authorization result goes to wechatLoginCallback.
 */
public class WechatLoginUtil {
    public static WechatLoginCallback wechatLoginCallback;

    public static void doWechatLogin(Context context, boolean isQrCode, CSCallback<LoginResponse> loginCallback, WechatLoginCallback callback) {
        wechatLoginCallback = callback;
        if (!isQrCode && isWXInstalled()) {
            WechatUtil.regToWx(context);
            WechatUtil.login();
            return;
        }
        QRLoginDialog dialog = new QRLoginDialog(context);
        dialog.setCallback(loginCallback);
        dialog.setLoginCallback(loginCallback);
        dialog.show();
    }

    public static boolean isWXInstalled() {
        return WechatUtil.isWxInstalled(CSGameSDK.mContext);
    }
}
