/*
 * Shows a login dialog whose main path is a WeChat QR code. A server request supplies the signing
 * values, and the WeChat diff-device OAuth object then delivers the QR image and, later, the auth
 * code back to this dialog as its listener. A grid of other login types, built in initViews,
 * dismisses this dialog and opens the dialog or flow for the tapped type, passing on
 * mLoginCallback. The user-agreement checkbox state is saved and restored through SpConfig. The
 * back arrow reopens the previous page taken from the LoginUtils page stack. Dismissing the
 * dialog, by any path, stops a pending WeChat authorization.
 */
package com.cs.csgamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.adapter.LoginMenuItemAdapter;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.douyinlogin.DouyinLoginCallback;
import com.cs.douyinlogin.DouyinLoginUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

@Content("cs_dialog_scan")
public class QRLoginDialog extends AbsDialog implements CSCallback<LoginResponse>, OAuthListener {

    private static final Log log = LogFactory.getLog(QRLoginDialog.class);
    @ViewField("cdl_gv") private GridView cdl_gv; //选择登录方式注册
    private List<LoginMenuItem> item = new ArrayList<>();

    @ViewField("tv_other_login") private TextView tv_other_login;
    @ViewField("iv_back") private ImageView iv_back;

    @ViewField("cbx_register_jq_procotol")
    private CheckBox mCheckBox;

    @ViewField("qr_code") private ImageView qrcode;
    @ViewField("tv_refresh") private TextView refresh;
    @ViewField("tv_ll") private LinearLayout refreshRow;

    private Map<String, Object> extraInfo;

    private String gameId;
    private String password;

    private GameParams mGameParams;
    private CSCallback<LoginResponse> mCallback;
    /**
     * Handed on to every follow-up dialog or flow, and told of back-key and Douyin cancel or
     * failure; null is allowed and is checked before each direct use here.
     */
    private CSCallback<LoginResponse> mLoginCallback;

    private boolean isRegister = false;
    private boolean isMobileLogin = false;
    private boolean isLocalMobileLogin = false;
    private boolean isTokenfailure = false;
    private boolean isMobileLoginbyToken = false;

    private String referer;
    private String title;
    private String gitCode;
    private String gitName;
    private String gitMsg;

    /**
     * Created in initViews before getQrcode runs, because getQrcode's response handler calls auth
     * on it; it is still null if the dialog is dismissed before initViews.
     */
    private IDiffDevOAuth oauth;
    private Dialog dialog;

    private Context mContext;

    private String sourcePage;

    private String appid;

    public void setCallback(CSCallback<LoginResponse> callback) {
        this.mCallback = callback;
    }

    public QRLoginDialog(Context context) {
        super(context, 0.9506173f);
        this.mContext = context;
        // The WeChat app id is read from manifest meta-data, with an empty default, and is sent
        // both to the server and to oauth.auth.
        this.appid = (String) CommonUtil.getMetaValueByKey(context, "WX_APPID", "");

        // Stopping auth here ends the WeChat QR session on every kind of dismiss, including the
        // dismiss calls made before a switch to another login dialog.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (oauth != null) {
                    oauth.stopAuth();
                }
            }
        });
    }

    public QRLoginDialog(Context context, String sourcePage) {
        super(context, 0.88580245f);
        this.mContext = context;
        this.sourcePage = sourcePage;

        this.appid = (String) CommonUtil.getMetaValueByKey(context, "WX_APPID", "");

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (oauth != null) {
                    oauth.stopAuth();
                }
            }
        });
    }

    public QRLoginDialog(Context context, String sourcePage, Map<String, Object> extraInfo) {
        super(context, 0.88580245f);
        this.mContext = context;
        this.sourcePage = sourcePage;
        this.extraInfo = extraInfo;
        this.appid = (String) CommonUtil.getMetaValueByKey(context, "WX_APPID", "");

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (oauth != null) {
                    oauth.stopAuth();
                }
            }

        });
    }

    @Override
    protected void initViews() {
        // The checkbox starts from the stored state, and protocolChecked saves each later change,
        // so the choice carries over between dialogs.
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));

        boolean isForceLogin = "1".equals(DevicesUtil.loadGradleConfig(mContext, "capr"));

        List<LoginMenuItem> item = LoginUtils.getInstance().getOtherLoginList(mContext, true);

        ReportCenterManager.getInstance().reportEvent(new EventItem(422, "login_popup", 0, "", "二维码登录", true), null);

        mGameParams = CSGameSDK.mGameParams;

        // This must be assigned before getQrcode, since its async callback calls oauth.auth and
        // onDismiss calls stopAuth.
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
        android.util.Log.e("wechat", "initViews=====");

        getQrcode();

        // Layout rule: up to four columns, one per item below five. For example, 3 items give 3
        // columns of widthPixels/3 each, and 6 items give 4 columns, so 1080/4 = 270 px each, with
        // two rows.
        if (item.size() > 0) {
            int columnCount;
            if (item.size() < 5) {
                columnCount = item.size();
            } else {
                columnCount = 4;
            }
            cdl_gv.setNumColumns(columnCount);
            cdl_gv.setColumnWidth(mContext.getResources().getDisplayMetrics().widthPixels / columnCount);
            cdl_gv.setVisibility(View.VISIBLE);
            tv_other_login.setVisibility(View.VISIBLE);
        } else {
            cdl_gv.setVisibility(View.GONE);
            tv_other_login.setVisibility(View.GONE);
        }


        // The click handler reads the local list passed to the adapter, so each position matches
        // the item that is shown.
        cdl_gv.setAdapter(new LoginMenuItemAdapter(mContext, item));
        cdl_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login types 1, 2, 3, 4 and 7 are handled, and any other type is ignored. Most
                // handlers dismiss this dialog first, which stops the QR authorization.
                switch (item.get(position).getLoginType()) {
                    case 1:
                        oneKeyLogin(view);
                        break;
                    case 2:
                        account(view);
                        break;
                    case 3:
                        mobileLogin(view);
                        break;
                    case 4:
                        userLogin(view);
                        break;
                    case 7:
                        douyinLogin();
                        break;
                }
            }
        });

    }

    /**
     * 抖音登录
     */
    private void douyinLogin() {
        // Douyin login, unlike the other grid choices here, is blocked until the agreement
        // checkbox is ticked.
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }

        Map<String, Object> ext = new HashMap<>();
        ext.put("nickname", "");
        ext.put("login_type", "抖音登录");
        ext.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click", 0, "", "抖音登录", true), ext);

        Activity mAct = ScreenUtils.getInstance().getForActivity(mContext);
        // With no activity to launch from, the method returns with no message and leaves the
        // dialog open.
        if (mAct == null) {
            return;
        }

        DouyinLoginUtil.getInstance().login(mAct, new DouyinLoginCallback() {
            @Override
            public void onLoginDouyinSuccess(HashMap<String, String> map) {
                // The Douyin result map is passed to a new LoginDialog's wechatLogin with source
                // "douyin", so the server login runs there with mLoginCallback. This dialog closes
                // only on success.
                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setLoginCallback(mLoginCallback);
                loginDialog.wechatLogin(CSGameSDK.mContext, map, "douyin");
                dismiss();
            }

            @Override
            public void onLoginDouyinCancel() {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(-1, "抖音登录取消");
                }
            }

            @Override
            public void onLoginDouyinFailed(int code, String message) {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(code, message);
                }
            }

        });
    }

    /**
     * Asks the server for nonceStr, timestamp and signature for this app_id and game_id. Only code
     * 1 starts WeChat QR authorization. Any other code, a missing "data" object (getJSONObject
     * throws) or a cancelled request shows refreshRow so the user can retry.
     */
    private void getQrcode() {

        // 获取二维码信息
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", appid);
        // This needs CSGameSDK.mGameParams to be set already. A null there throws here, before any
        // request is sent.
        params.put("game_id", CSGameSDK.mGameParams.getGameId());

        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.QR_LOGIN_REGUEST, params, "二维码生成中", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int code = jo.optInt("code");
                    if (code == 1) {
                        String nonceStr = jo.getJSONObject("data").optString("nonceStr");
                        String timeStamp = jo.getJSONObject("data").optString("timestamp");
                        String signature = jo.getJSONObject("data").optString("signature");

                        android.util.Log.e("wechat", response);
                        // The result comes back through this dialog's OAuthListener methods: first
                        // onAuthGotQrcode with the image, then onQrcodeScanned and onAuthFinish.
                        oauth.auth(appid, "snsapi_userinfo", nonceStr,
                                timeStamp, signature, QRLoginDialog.this);
                        refreshRow.setVisibility(View.GONE);
                    } else {
                        refreshRow.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    refreshRow.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                refreshRow.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    @Click({"tv_register_jq_protocol", "tv_register_ys_protocol"})
    private void protocol(View view){
        String type = "yhxy";
        // The tapped label picks the agreement: text containing "隐私" opens type "ysxy", and any
        // other text opens "yhxy".
        if (((TextView) view).getText().toString().contains("隐私")) {
            type = "ysxy";
        }
        showNoticeDialog(type);
    }

    private void showNoticeDialog(String type){
        Agreement agreement = new Agreement(getContext(), type);
        agreement.show();
    }

    @CheckedChange("cbx_register_jq_procotol")
    private void protocolChecked(CompoundButton buttonView, boolean isChecked) {
        SpConfig.storeProtocolState(mContext, isChecked);
    }

    private void oneKeyLogin(View view){
        // Dismissing first triggers the dismiss listener, so the WeChat QR session is stopped
        // before the one-key login activity opens.
        this.dismiss();

        AppUtil.appBehavior("2", "点一键登录", "");

        ShanyanSDKUtil.openLoginActivity(getContext(), mLoginCallback);
    }
    private void mobileLogin(View view){
        this.dismiss();

        AppUtil.appBehavior("2", "点手机登录", "");
        MobileLoginDialog mobileLogin = new MobileLoginDialog(getContext());
        mobileLogin.setLoginCallback(mLoginCallback);
        mobileLogin.show();
    }
    private void userLogin(View view){
        this.dismiss();

        AppUtil.appBehavior("6", "点账号注册", "");
        RegisterDialog registerDialog = new RegisterDialog(mContext);
        registerDialog.setLoginCallback(mLoginCallback);
        registerDialog.show();
    }

    private void account(View view){
        this.dismiss();
        LoginDialog dialog = new LoginDialog(getContext());
        dialog.setLoginCallback(mLoginCallback);
        dialog.show();
    }



    @Click("iv_back")
    private void back(View view) {
        // The previous page class comes from the LoginUtils stack. If it is empty, the dialog just
        // closes.
        Class<?> previousPage = LoginUtils.popPage();
        if (previousPage != null) {
            try {
                // A class whose name contains "Dialog" is built by reflection. It must be an
                // AbsDialog subclass with a public (Context) constructor. Otherwise the cast or
                // lookup throws, the catch logs it, and the dialog still closes below.
                if (previousPage.getName().contains("Dialog")) {
                    AbsDialog dialog = (AbsDialog) previousPage.getConstructor(Context.class).newInstance(mContext);
                    android.util.Log.e("previousPage", "QR-previousPage: " + previousPage.getName());
                    dialog.show();
                } else {
                    // A non-dialog previous page goes back through the mobile logout-login flow in
                    // LoginUtils.
                    LoginUtils.getInstance().handleMobileLogoutLogin(mContext, mLoginCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // This runs whether or not a previous page was found or rebuilt, so back always closes
        // this dialog.
        this.dismiss();
    }

    @Click("tv_forget_pass")
    private void forgetPwd(View view){
        accessForgetPassword();
    }

    @Click("tv_refresh")
    private void refresh(View view){
        // The retry row is hidden before the new request. getQrcode shows it again if the server
        // code is not 1, the JSON is bad, or the request is cancelled.
        refreshRow.setVisibility(View.GONE);
        getQrcode();
    }

    @Click("iv_login_kefu")
    private void service(View view) {
        Intent intent = new Intent(mContext, CSServerActivity.class);
        mContext.startActivity(intent);
    }

    private boolean isShowPwd = false;

    private void accessForgetPassword() {

        AppUtil.appBehavior("8", "点忘记密码", "");
        FindPasswordDialog findPasswordDialog = new FindPasswordDialog(mContext, "");
        findPasswordDialog.show();
    }

    /**
     * Copies each map entry into a JSONObject and returns its string. A put that throws is
     * skipped, so that key is left out and no error is raised.
     */
    private String getJsonToken(Map<String, String> map) {
        JSONObject obj = new JSONObject();
        for (String key : map.keySet()) {
            try {
                obj.put(key, map.get(key));
            } catch (JSONException e) {}
        }
        String tokenJson = obj.toString();
        return tokenJson;
    }

    public void setmGameParams(GameParams gameParams){
        this.mGameParams = gameParams;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports failure code -1 to mLoginCallback, and then the default handling
        // runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginCallback != null) {
                mLoginCallback.onFailure(-1, "用户返回键取消");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(int status, LoginResponse loginResponse) {
        LogUtil.d("登录成功 显示浮标：" + loginResponse);
        if (loginResponse != null) {
            LogUtil.d("登录成功 显示浮标");
            FloatMenuManager.getInstance().showFloatMenu(mContext);
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        android.util.Log.e("wechat", "onAuthGotQrcode=====");
        // BitmapFactory returns null for bytes it cannot decode, and setImageBitmap(null) then
        // clears the QR image.
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        qrcode.setImageBitmap(bmp);
    }

    @Override
    public void onQrcodeScanned() {
        // Once the QR code has been scanned, a fresh signature request is started by calling
        // getQrcode again.
        getQrcode();
    }

    /**
     * A non-empty authCode is forwarded as {"code": authCode}, and the dialog closes only if a
     * WeChat login callback is registered. An empty authCode means failure or refusal, so a new QR
     * code is requested.
     */
    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {
        // oAuthErrCode is only logged. The branch is chosen by whether authCode is empty.
        android.util.Log.e("wechat", "oAuthErrCode=" + oAuthErrCode.getCode() + "===" + oAuthErrCode.toString());
        if (!TextUtils.isEmpty(authCode)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("code", authCode);
            android.util.Log.e("wechat", "qr--code received");
            // The code goes to the static WechatLoginUtil callback rather than to mLoginCallback.
            // If that static callback is null, the code is dropped and the dialog stays open.
            if (WechatLoginUtil.wechatLoginCallback != null) {
                WechatLoginUtil.wechatLoginCallback.onLoginWechatSuccess(map);
                this.dismiss();
            }
        } else {
            Toast.makeText(getContext(), "授权异常或拒绝授权，请重新扫码授权", Toast.LENGTH_LONG).show();
            getQrcode();
        }
    }
}
