// Stand-in for the TaldaLia channel framework (the host program, not served): holds the game
// activity and channel settings the host starts with, and records what adapters report back.
package com.taldalia.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class TaldaLiaSDK {
    private static final TaldaLiaSDK INSTANCE = new TaldaLiaSDK();
    private Activity context;
    private Map<String, String> channelInfo = new HashMap<>();
    public String loginUserId;
    public String loginToken;
    public int loginErrorCode;
    public String loginErrorMsg;
    public boolean loggedOut;
    public Integer queriedAge;
    public final Map<Integer, String> extendedResults = new HashMap<>();

    public static TaldaLiaSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity context, Map<String, String> channelInfo) {
        this.context = context;
        this.channelInfo = channelInfo;
    }

    public Activity getContext() {
        return context;
    }

    public Map<String, String> getChannelInfo() {
        return channelInfo;
    }

    public int getCurrChannelId() {
        return Integer.parseInt(channelInfo.getOrDefault("channel_id", "0"));
    }

    public int getSubChannelId() {
        return Integer.parseInt(channelInfo.getOrDefault("sub_channel_id", "0"));
    }

    public void onLoginResult(String userId, String token) {
        loginUserId = userId;
        loginToken = token;
    }

    public void onLoginFailed(int code, String msg) {
        loginErrorCode = code;
        loginErrorMsg = msg;
    }

    public void onLogout() {
        loggedOut = true;
    }

    public void onQueryAgeResult(int channelId, int age) {
        queriedAge = age;
    }

    public void onExtendedFunctionInterfaceResult(int code, boolean success, String msg) {
        extendedResults.put(code, success + ":" + msg);
    }
}
