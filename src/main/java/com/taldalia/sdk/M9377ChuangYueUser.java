/*
 * Adapts the IUser interface to the M9377ChuangYueSDK singleton, passing calls such as login,
 * logout, exit, switchLogin, realName and queryAge straight through to it. Construction
 * initialises that SDK with the channel info held by TaldaLiaSDK. isSupportMethod answers from the
 * fixed supportedMethods list. extendedFunctionInterface offers each code to TaldaLiaPlugins
 * before its own handling of codes 8 and 6019.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

public class M9377ChuangYueUser implements IUser {
    /**
     * The names isSupportMethod looks up; a method name missing here is reported as unsupported,
     * whatever this class implements.
     */
    private String[] supportedMethods = {"login", "switchLogin", "logout", "exit", "getCurrChannel", "getSubChannel",
            "showAccountCenter", "submitExtraData", "extEventFunc", "realName", "queryAge", "extendedFunctionInterface"};
    private String TAG = "TaldaLiaSDK--";
    public M9377ChuangYueUser(Activity context) {
        try {
            // Any exception from initialisation is printed and swallowed, so the object is still
            // created even when the SDK was not set up.
            M9377ChuangYueSDK.getInstance().initM9377(TaldaLiaSDK.getInstance().getChannelInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void exit() {
        Log.d(TAG, "M9377ChuangYueUser.exit()");
        M9377ChuangYueSDK.getInstance().exit();
    }

    @Override
    public void login() {
        M9377ChuangYueSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String custom) {
    }

    @Override
    public void logout() {
        Log.d(TAG, "M9377ChuangYueUser.logout()");
        M9377ChuangYueSDK.getInstance().logout();
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public boolean showAccountCenter() {
        M9377ChuangYueSDK.getInstance().showUserCenter();
        // Returns true regardless of what showUserCenter does.
        return true;
    }

    @Override
    public String getCurrChannel(Context context) {
        // Concatenating with an empty string turns the channel id into text, whatever its type.
        return "" + TaldaLiaSDK.getInstance().getCurrChannelId();
    }

    @Override
    public String getSubChannel(Context context) {
        return "" + TaldaLiaSDK.getInstance().getSubChannelId();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        M9377ChuangYueSDK.getInstance().submitGameData(data);
    }

    @Override
    public void SpecialPrivilegeDetection(int flag) {

    }

    @Override
    public void extEventFunc(String data) {
        TaldaLiaLog.e(TAG + ": 融合extEventFunc接口调用成功");
        M9377ChuangYueSDK.getInstance().extEventFunc(data);
    }

    @Override
    public void switchLogin() {
        M9377ChuangYueSDK.getInstance().switchLgoin();
    }

    @Override
    public String querySwitchStatus(JSONObject extraContent) {
        return null;
    }

    @Override
    public void queryBindPhone(int type) {

    }

    @Override
    public void userExtraMethodEntrance(int methodName) {

    }

    @Override
    public void realName() {
        TaldaLiaLog.d("M9377ChuangYueUser.realName()...");
        M9377ChuangYueSDK.getInstance().realName();
    }

    @Override
    public void queryAge(int channelId) {
        TaldaLiaLog.d("M9377ChuangYueUser.sdkQueryAge()...");
        M9377ChuangYueSDK.getInstance().queryAge(channelId);
    }

    @Override
    public void scanningFunction(Context context, String data) {
        TaldaLiaLog.d("scanningFunction " + data);
    }

    @Override
    public void extendedFunctionInterface(Context context, int code, String msg) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code="+code+" msg="+msg);

        // The switch runs only when no plugin handled the code, and codes other than 8 and 6019
        // are then ignored.
        if (!TaldaLiaPlugins.getInstance().handleExtendedFunction(context, code, msg)) {
            switch (code) {
                case 8:
                    // Opens this app's own package in the named store app, using TaldaLiaSDK's
                    // context rather than the one passed in; either outcome is reported back under
                    // code 8 with a success flag and the listener's message.
                    TaldaLiaExtraPlugin.jumpToStore(TaldaLiaSDK.getInstance().getContext(), TaldaLiaSDK.getInstance().getContext().getPackageName(), "com.xiaomi.market", new ResultListener() {
                        @Override
                        public void onSuccessResult(int code, String msg) {
                            TaldaLiaLog.d("jumpToStore.onSuccess: code=" + code + " msg=" + msg);
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8, true, msg);
                        }

                        @Override
                        public void onFailResult(int code, String msg) {
                            TaldaLiaLog.d("jumpToStore.onFail: code=" + code + " msg=" + msg);
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8, false, msg);
                        }
                    });
                    break;
                case 6019:
                    // The context must be an Activity here, since it is cast before the review is
                    // opened.
                    openReview((Activity)context);
                    break;
            }
        }
    }

    @Override
    public String parameterObtainInterface(Context context, int code, String msg) {
        return null;
    }

    @Override
    public String getChannelDealer(Context context) {
        // A fixed dealer name, whatever context is given.
        return "kupai";
    }

    @Override
    public String getADParams(Context context) {
        return "";
    }

    /**
     * 打开应用评分
     */
    public void openReview(Activity context) {
        M9377ChuangYueSDK.getInstance().openReview(context);
    }
}
