// Stand-in for the TaldaLia channel framework (the host program that loads channel adapters, not
// served): the user interface it calls on an adapter.
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

public interface IUser {
    boolean isSupportMethod(String methodName);

    void exit();

    void login();

    void loginCustom(String custom);

    void logout();

    void postGiftCode(String code);

    void queryAntiAddiction();

    void queryProducts();

    void realNameRegister();

    boolean showAccountCenter();

    String getCurrChannel(Context context);

    String getSubChannel(Context context);

    void submitExtraData(UserExtraData data);

    void SpecialPrivilegeDetection(int flag);

    void extEventFunc(String data);

    void switchLogin();

    String querySwitchStatus(JSONObject extraContent);

    void queryBindPhone(int type);

    void userExtraMethodEntrance(int methodName);

    void realName();

    void queryAge(int channelId);

    void scanningFunction(Context context, String data);

    void extendedFunctionInterface(Context context, int code, String msg);

    String parameterObtainInterface(Context context, int code, String msg);

    String getChannelDealer(Context context);

    String getADParams(Context context);
}
