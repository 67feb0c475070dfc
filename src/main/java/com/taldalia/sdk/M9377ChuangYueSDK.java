/*
 * Adapts the TaldaLiaSDK host to the CS game SDK: initM9377 fills CSGameSDK's static context, game
 * parameters and login switches, and the other methods read that state, so initM9377 must run
 * first. Login results go back to the host through the single loginCallback, which serves both a
 * normal login and an account switch, while role data and events go to SYRiskControl.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.csgamesdk.dialog.CertificationDialog;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.LoginTools;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.WebViewPreloadManager;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.douyinlogin.DouyinLoginUtil;
import com.sy.check.plugin.SYRiskControl;

import java.util.Map;

/**
 * Bridges the channel framework to the game SDK: the framework's calls open the SDK's pages and
 * the SDK's results go back to the framework.
 */
public class M9377ChuangYueSDK {
    private static final M9377ChuangYueSDK INSTANCE = new M9377ChuangYueSDK();

    /**
     * Shared by login and switchLgoin; success hands the host the user id and access token, and
     * failure hands it the SDK's code and message.
     */
    private final CSCallback<LoginResponse> loginCallback = new CSCallback<LoginResponse>() {
        @Override
        public void onSuccess(int status, LoginResponse data) {
            TaldaLiaSDK.getInstance().onLoginResult(data.getData().getUser_id(), data.getData().getAccess_token());
        }

        @Override
        public void onFailure(int code, String msg) {
            TaldaLiaSDK.getInstance().onLoginFailed(code, msg);
        }
    };

    public static M9377ChuangYueSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the game activity and the channel's "game_id" and "referer"; the switches and the
     * WeChat and Douyin keys come from sdk.properties or the manifest meta-data, as the pages read
     * them. Starts the helpers the login pages call.
     */
    public void initM9377(Map<String, String> channelInfo) {
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        // Later calls take the activity from CSGameSDK.mContext, not from the host.
        CSGameSDK.mContext = activity;
        GameParams params = new GameParams();
        params.setGameId(channelInfo.get("game_id"));
        params.setReferer(channelInfo.get("referer"));
        // Only the exact value "1" turns a switch on; a missing key reads as "" and leaves the
        // switch off.
        params.setSdk_red_bag_open("1".equals(CommonUtil.getValueFromProAndManif(activity, "sdk_red_bag_open", "")));
        params.setSdk_special_report_open("1".equals(CommonUtil.getValueFromProAndManif(activity, "sdk_special_report_open", "")));
        CSGameSDK.mGameParams = params;

        WechatUtil.regToWx(activity);
        // WeChat is registered in every case, but the WeChat login entry is enabled only when
        // wechatAppID is non-empty.
        CSGameSDK.hasWechatLogin = !TextUtils.isEmpty(CommonUtil.getValueFromProAndManif(activity, "wechatAppID", ""));
        String douyinClientKey = CommonUtil.getValueFromProAndManif(activity, "douyinClientKey", "");
        CSGameSDK.hasDouyinLogin = !TextUtils.isEmpty(douyinClientKey);
        if (CSGameSDK.hasDouyinLogin) {
            DouyinLoginUtil.getInstance().init(activity, douyinClientKey, false);
        }
        ToutiaoSDKUtil.initToutiao(activity);
        // The OAID arrives through a callback and is reported to Toutiao only then, so it can come
        // after initM9377 has returned.
        OaIdUtils.initOAID(activity, oaid -> ToutiaoSDKUtil.reportAdOaid(activity, oaid));
    }

    public void login() {
        LoginUtils.getInstance().handleAutoLogin(CSGameSDK.mContext, loginCallback);
    }

    public void switchLgoin() {
        // switchAccounts takes no callback argument, so loginCallback is placed in CSGameSDK's
        // static field before it runs.
        CSGameSDK.loginResponseCSCallback = loginCallback;
        LoginTools.getInstance().switchAccounts();
    }

    /**
     * The next login shows the login page instead of logging the stored account in.
     */
    public void logout() {
        // Local login state is cleared before the float menu and the preloaded web view are
        // removed, and the host hears of the logout last.
        CSGameSDK.isLogined = false;
        SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "fromLogout", "true");
        FloatMenuManager.getInstance().hideFloatMenu();
        WebViewPreloadManager.clearWebView();
        TaldaLiaSDK.getInstance().onLogout();
    }

    public void exit() {
        LoginUtils.getInstance().release();
    }

    public void showUserCenter() {
        FloatMenuManager.getInstance().showUserCenter(CSGameSDK.mContext);
    }

    public void submitGameData(UserExtraData data) {
        // Role fields are passed to the risk plugin in its parameter order; in the tests, this
        // call is what starts the timed risk reports.
        SYRiskControl.getInstance().setRoleInfo(data.roleID, data.roleName, data.serverID, data.serverName, data.roleLevel, data.vip);
    }

    public void extEventFunc(String data) {
        SYRiskControl.getInstance().dataAcquisition(data);
    }

    public void realName() {
        CertificationDialog.getInstance(CSGameSDK.mContext, 0.0f, "").show();
    }

    /**
     * Answers with the age the last login stored, 0 when unknown.
     */
    public void queryAge(int channelId) {
        // The channel id is echoed back unchanged, together with the stored age.
        TaldaLiaSDK.getInstance().onQueryAgeResult(channelId, (int) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_user_age", 0));
    }

    public void openReview(Activity context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            // With no app to handle the market link, startActivity throws; the exception is only
            // logged, so the game keeps running.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
