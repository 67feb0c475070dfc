/*
 * Shows the account-and-password login dialog and runs the login requests started from it:
 * password, SMS code, one-key carrier token, stored access token, and WeChat or Douyin
 * authorisation. Annotated fields and methods bind views and clicks. initViews fills the fields
 * from saved preferences and the last account. Other entry points dismiss this dialog, push this
 * class on the LoginUtils page stack so iv_back can return here, and open a sibling dialog.
 * login(Context, …) picks the request shape from loginType, the isMobileLogin and
 * isLocalMobileLogin flags and the stored "login_type" preference, then posts it. On code "1" it
 * saves the session into SharedPreferences and CSGameSDK statics, fetches anti-addiction and
 * notification settings, and, after a 1.5 s success dialog, chains showLaunchNotice, reName and
 * reqCertification before mLoginCallback.onSuccess. The flags are instance state that outlives
 * each call and also picks the report event ids.
 */
package com.cs.csgamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.LoginMenuItemAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.entity.NoticeBean;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.action.TimeHeartAction;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.SdkApiDataResponse;
import com.cs.csgamesdk.http.response.SpecialDeviceModelResponse;
import com.cs.csgamesdk.http.response.UserNotifyResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Base64;
import com.cs.csgamesdk.util.CSMediaUtil;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DateUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.LogUtil;
import com.cs.csgamesdk.util.LoginTools;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.wechat.WechatLoginCallback;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.CSBulletinDialog;
import com.cs.csgamesdk.widget.CSGitCodeDialog;
import com.cs.csgamesdk.widget.CSLoginSuccessDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.NotificationWindowManager;
import com.cs.csgamesdk.widget.PhoneBindingDialog;
import com.cs.csgamesdk.widget.popupwindow.MultiAccountPopupWindow;
import com.cs.douyinlogin.DouyinLoginCallback;
import com.cs.douyinlogin.DouyinLoginUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;
import com.cs.report.center.TrackingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录框
 *
 */
@Content("cs_dialog_login")
public class LoginDialog extends AbsDialog implements CSCallback<LoginResponse> {
    /**
     * Bound by its ViewField id. login() reads and trims it, iv_clean empties it, and
     * ModifyPasswordReceiver compares its trimmed text with the user name in a broadcast before
     * replacing the password.
     */
    @ViewField("et_login_username")
    private EditText mEtUsername;
    /**
     * A TextWatcher in initViews copies every edit into the password field. accountLogin rejects a
     * value with a leading or trailing space before login() trims it.
     */
    @ViewField("et_login_password")
    private EditText mEtPassword;
    /**
     * Hidden in initViews when the LoginUtils page stack is empty, because back() would then have
     * no previous page to reopen.
     */
    @ViewField("iv_back")
    private ImageView iv_back;
    //协议选择CheckBox
    @ViewField(("cbx_register_jq_procotol"))
    private CheckBox mCheckBox;
    @ViewField("tv_register")
    private TextView tv_register;
    /**
     * Created and registered only while null, in registerBindPhoneReceiver from onStart. onStop
     * unregisters it.
     */
    private ModifyPasswordReceiver modifyPasswordReceiver;
    //是否注册成功后的登录
    private boolean isRegister = false;
    private GameParams mGameParams;
    //是否自动登录
    private boolean mIsAutoLogin;
    private TextView mTvUser;
    // 上次登录的账号
    private Account mLastLoginAccount;
    private CSCallback<LoginResponse> mCallback;
    // 跳转忘记密码的TextView
    private TextView mTxtForgetPwd;
    // 跳转切换账号的ImageView
    private ImageView mTxtBackLogin;
    @ViewField("tv_phone_login")
    private TextView tv_phone_login;
    @ViewField("tv_forget_pass")
    private TextView tv_forget_pass;
    private ImageView mImgQQLogin;
    private ImageView mImgLoginMore;
    private Button mBtnLogin;
    /**
     * When true, login(Context, …) sends the user name as "mobile" and the password argument as
     * "captcha_code". It is set by setIsMobileLogin or loginType 1, and cleared only by loginType
     * 0 or by loginType 3 while the stored type is "password", so it carries over into later
     * calls.
     */
    private boolean isMobileLogin = false;
    /**
     * When true, login(Context, …) sends the password argument as a one-key channel token,
     * unencrypted, to LOCAL_MOBILE_LOGIN. It is set by setIsLocalMobileLogin or loginType 2, and
     * cleared on the same terms as isMobileLogin.
     */
    private boolean isLocalMobileLogin = false;
    private TextView mTvPrivacy;
    private TextView mTxtService;
    private Context mContext;
    private String gitCode;
    private String gitMsg;
    private String gitName;
    private String title;
    private String referer;
    private TextView tv_version_name;
    private int netVersionCode;
    private String gameId;
    /**
     * The caller's login listener. It receives onSuccess only at the end of the notice and
     * real-name chain, and receives failures and cancels directly. The same object is handed to
     * the SMS, register, one-key and third-party flows so each reports to the same place.
     */
    private CSCallback<LoginResponse> mLoginCallback;
    private boolean isTokenfailure=false;
    /**
     * Becomes true only when a request carries the stored access token. On failure code "45555" it
     * makes the handlers show an expiry toast and store "login_type" as "password", so the next
     * automatic attempt does not reuse the token.
     */
    private boolean isMobileLoginbyToken = false;
    private String registerTime;
    /**
     * The mobile login dialog passed in through disMissMobileDailog. It is dismissed after a
     * successful mobile or register login, and its visibility is checked before switchAccounts on
     * failure codes "40060" and "0".
     */
    private Dialog dialog;    // 手机登录时调用的dialog
    @ViewField("cbx_pwd")
    private CheckBox cbx_pwd;
    private boolean isShowPwd=false;
    @ViewField("ll_account_login")
    private LinearLayout ll_account_login;
    /**
     * Latest password text. The TextWatcher, a multi-account pick, initAccount and login() all
     * update it, and the success handler of login(Context, …) saves the value it was given as an
     * argument, not this field.
     */
    private String password;
    private String startTime;
    private String endTime;
    private int open;

    /**
     * One minute in milliseconds. onKeyDown reports the same key code again only after this gap.
     */
    private static final long KEY_DEBOUNCE_INTERVAL = 60000;
    /**
     * -1 matches no real key code, so the first key press is always reported.
     */
    private int lastKeyCode = -1;
    private long lastKeyTime = 0L;
    @ViewField("tv_other_login")
    private TextView tv_other_login;
    @ViewField("cdl_gv")
    private GridView cdl_gv;
    /**
     * The grid in initViews is fed by a local list of the same name declared there, not by this
     * field.
     */
    private List<LoginMenuItem> item=new ArrayList<LoginMenuItem>();
    /**
     * Created on the first reqCertification call and reused afterwards. Each reuse resets its
     * params and replaces its dismiss listener before show().
     */
    CertificationDialog certf=null;

    /**
     * Passes the screen width from LoginUtils divided by BASE_WIDTH_DP as AbsDialog's second
     * argument, and keeps the raw context for toasts, preferences and the dialogs this one opens.
     */
    public LoginDialog(Context context) {
        super(context, LoginUtils.getInstance().getWidth(context) / BASE_WIDTH_DP);
        mContext = context;
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    @Override
    protected void initViews() {
        // Restores the agreement box from the value protocolChecked stored. login(), douyinLogin
        // and the non-QR WeChat login refuse to proceed while it is unchecked.
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
        // 获取密码显示状态
        cbx_pwd.setChecked(SpConfig.getPwdState(mContext));
        // 忘记密码添加下划线
        tv_forget_pass.setVisibility(View.VISIBLE);
        // The span covers index 0 to the text length with flags 0, which underlines the whole link
        // text. The same pattern is used for the phone and register links below.
        SpannableString content = new SpannableString("忘记密码");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_forget_pass.setText(content);

        // peekPage only reads the top of the stack. INVISIBLE hides the arrow but keeps its space
        // in the layout.
        if (LoginUtils.peekPage() == null) {
            iv_back.setVisibility(View.INVISIBLE);
        }
        // Starts at "0" so the phone link is shown unless the privacy config explicitly returns
        // "1".
        String loginmobile_close = "0";

        // When the packaged "capr" config equals "1", the register link below is neither labelled
        // nor made visible, so it keeps its layout default.
        String capr = DevicesUtil.loadGradleConfig(mContext, "capr");

        boolean lrs = "1".equals(capr);
        if (PrivacyBean.getInstance().getData() != null) {
            loginmobile_close = PrivacyBean.getInstance().getData().getLogin_mobile_close();
            // Only the exact string "1" hides the link. Any other value, including null, takes the
            // else branch and shows it, just as when no privacy data has loaded.
            if ("1".equals(loginmobile_close) ) {
                tv_phone_login.setVisibility(View.GONE);
            } else {

                SpannableString phone = new SpannableString("手机登录");
                phone.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
                tv_phone_login.setText(phone);
                tv_phone_login.setVisibility(View.VISIBLE);
            }
        }else{
            SpannableString phone = new SpannableString("手机登录");
            phone.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
            tv_phone_login.setText(phone);
            tv_phone_login.setVisibility(View.VISIBLE);
        }

        if (!lrs) {
            SpannableString register = new SpannableString("注册账号");
            register.setSpan(new UnderlineSpan(), 0, register.length(), 0);
            tv_register.setText(register);
            tv_register.setVisibility(View.VISIBLE);
        }
        // getOtherLoginList is called with false. This list alone decides the column count, the
        // adapter contents and the item-click mapping below.
        List<LoginMenuItem> item=LoginUtils.getInstance().getOtherLoginList(mContext,false);
        // Replaces mGameParams with the SDK-wide params each time this runs, so a value from
        // setmGameParams survives only if it is set afterwards.
        mGameParams = CSGameSDK.mGameParams;


        // Fills the username and password fields before the listener below is attached. The
        // password chosen here is stored in the password field directly by initAccount.
        initAccount(mLastLoginAccount);
        //监听密码输入框
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });

        // Auto-login goes through the same login() checks as a button press: agreement, network
        // and emulator limit. It starts only once the views are on screen.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mIsAutoLogin) {
                    login();
                }
            }
        });
        //登录弹框弹出埋点上报
        ReportCenterManager.getInstance().reportEvent(new EventItem(422, "login_popup", 0,
                "", "", true), null);
        // Column count is the item count, capped at 4. For example, 3 items give 3 columns of one
        // third of the screen width each; 6 items give 4 columns and two rows. Widths come from
        // the full screen width in pixels, not the dialog width.
        if(item.size()>0){
            int columnCount;
            if(item.size()<5){
                columnCount=item.size();
            }else{
                columnCount=4;
            }
            cdl_gv.setNumColumns(columnCount);
            cdl_gv.setColumnWidth(mContext.getResources().getDisplayMetrics().widthPixels/columnCount);
            cdl_gv.setVisibility(View.VISIBLE);
            tv_other_login.setVisibility(View.VISIBLE);
        }else{
            cdl_gv.setVisibility(View.GONE);
            tv_other_login.setVisibility(View.GONE);
        }
        // The adapter is set even when the list is empty and the grid is hidden.
        cdl_gv.setAdapter(new LoginMenuItemAdapter(mContext,item));
        cdl_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // loginType selects the flow: 1 one-key, 3 SMS dialog, 4 register, 5 WeChat in app,
               // 6 WeChat QR code, 7 Douyin. Type 2 and any unlisted value do nothing.
               switch (item.get(position).getLoginType()){
                   case 1://一键登陆
                       oneKeyLogin();
                       break;
                   case 2:// 游客登陆
                       break;
                   case 3:// 手机登录
                       mobileLogin();
                       break;
                   case 4://注册
                       register();
                       break;
                   case 5:// 微信登录
                       wechatLogin(false);
                       break;
                   case 6:// 微信二维码登录
                       wechatLogin(true);
                       break;
                   case 7:// 抖音登录
                       douyinLogin();
                       break;
               }
            }
        });
    }

    /**
     * Douyin login: requires the agreement box, reports a login_click event, then asks
     * DouyinLoginUtil for authorisation against the foreground Activity. On success the returned
     * token map is posted by wechatLogin with channel "douyin" and this dialog is dismissed. A
     * cancel becomes onFailure(-1, …) and a failure passes the provider code and message through.
     */
    private void douyinLogin() {
        if(!mCheckBox.isChecked()){
            CommonUtil.showToast(mContext,"请先同意用户协议");
            return;
        }
        // 上报抖音登录
        Map<String, Object> ext1 = new HashMap<>();
        ext1.put("nickname", "");
        ext1.put("login_type", "抖音登录");
        ext1.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click",
                0, "", "抖音登录", true), ext1);

        // Without a foreground Activity the method stops silently, after the click event has
        // already been reported.
        Activity mAct = ScreenUtils.getInstance().getForActivity(mContext);
        if (mAct == null) {
            return;
        }

        DouyinLoginUtil.getInstance().login(mAct, new DouyinLoginCallback() {

            @Override
            public void onLoginDouyinSuccess(HashMap<String, String> hashMap) {
                // The login request starts before dismiss(). Its callbacks use mContext and the
                // passed context, not this dialog's window, so closing it here does not cut off
                // the response handling.
                wechatLogin(CSGameSDK.mContext, hashMap, "douyin");
                dismiss();
            }

            @Override
            public void onLoginDouyinCancel() {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(-1, "抖音登录取消");
                }

            }

            @Override
            public void onLoginDouyinFailed(int code, String msg) {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Should be set before any login entry point runs, since every flow hands this listener on or
     * reports to it.
     */
    public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
        mLoginCallback = loginCallback;
    }

    /**
     * Read when the dialog is shown, so it must be set before show().
     */
    public void setIsAutoLogin(boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
    }

    /**
     * Marks the next success or failure as the end of a registration, which adds the registration
     * report and the SDK-level callback.
     */
    public void setIsRegister(boolean isRegister){
        this.isRegister = isRegister;
    }

    /**
     * Pre-selects the SMS request shape. login(Context, …) with loginType 0 clears it again.
     */
    public void setIsMobileLogin(boolean isMobileLogin){
        this.isMobileLogin = isMobileLogin;
    }

    /**
     * Pre-selects the one-key token request shape, which posts unencrypted to LOCAL_MOBILE_LOGIN.
     */
    public void setIsLocalMobileLogin(boolean isLoMobileLogin){
        this.isLocalMobileLogin = isLoMobileLogin;
    }

    /**
     * Only stores the dialog. It is dismissed later, after a successful mobile or register login.
     */
    public void disMissMobileDailog(Dialog dialog){
        this.dialog = dialog;
    }

    /**
     * Both agreement links share this handler. The document type comes from the tapped text: text
     * containing the privacy word opens "ysxy", anything else opens "yhxy".
     */
    @Click({"tv_register_jq_protocol", "tv_register_ys_protocol"})
    private void protocol(View view) {
        String type = "yhxy";
        TextView tv_view = (TextView) view;
        String content = tv_view.getText().toString();
        if (content.contains("隐私")) {
            type = "ysxy";
        }
        showNoticeDialog(type);
    }

    /**
     * Persists the box state so initViews restores it next time the dialog is built.
     */
    @CheckedChange("cbx_register_jq_procotol")
    private void protocolChecked(CompoundButton checkBox, boolean isChecked) {
        SpConfig.storeProtocolState(mContext, isChecked);
    }

    /**
     * Persists the choice and switches between plain text and masked dots in the password box.
     */
    @CheckedChange("cbx_pwd")
    private void pwdChecked(CompoundButton checkBox, boolean isChecked) {
        SpConfig.storePwdState(mContext, isChecked);

        if (isChecked) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        }

    }

    // 返回上一页
    @Click("iv_back")
    private void back(View view) {
        // popPage removes the previous page class from the shared stack, so pressing back twice
        // does not return to the same page.
        Class<?> previousPage = LoginUtils.popPage();
        if ( previousPage != null) {
            try {
                // When the previous page is that auth activity class, the SDK's mobile-logout
                // login flow is started again instead of building a dialog.
                if ("com.alipay.sdk.auth.AuthActivity".equals(previousPage.getName())) {
                    LoginUtils.getInstance().handleMobileLogoutLogin(mContext, mLoginCallback);
                } else{
                    // Any other page class is built by reflection, so it must be an AbsDialog with
                    // a public (Context) constructor. Any exception is printed and swallowed, and
                    // this dialog is still dismissed below.
                    AbsDialog dialog = (AbsDialog)previousPage.getConstructor(Context.class).newInstance(mContext);
                    Log.e("previousPage", "login-previousPage: " + previousPage.getName());
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    //账号登录事件
    @Click("btn_login")
    private void accountLogin(View view){
        // login() trims the password before sending it, so an edge space would be removed
        // silently. Rejecting it here with an inline error avoids sending a different password
        // than the one typed.
        String password = mEtPassword.getText().toString();
        if (password.startsWith(" ") || password.endsWith(" ")) {
            mEtPassword.setError("密码不能以空格开头或结尾");
        } else {
            login();
        }

    }

    //注册
    @Click("tv_register")
    private void register(View view){
        register();
    }
    //手机登录
    @Click("tv_phone_login")
    private void phoneLogin(View view){
        // Uses the one-key flow only when the one-key SDK is enabled and the "cs_has_sim"
        // preference is true. Otherwise it opens the SMS login dialog.
        if (ShanyanSDKUtil.OPEN
                && (boolean) SharedPreferenceUtil.getPreference(mContext, "cs_has_sim", false)) {
            oneKeyLogin();
        } else {
            mobileLogin();
        }
    }

    @Click("iv_clean")
    private void clean(View view){
        // Clears the username only. The password text and field stay as they are.
        mEtUsername.setText("");
    }
    @Click("img_login_more")
    private void more(View view){
        multiAccountShow();
    }

    @Click("tv_forget_pass")
    private void forgetPwd(View view){
        accessForgetPassword();
    }

   @Click("iv_login_kefu")
    private void service(View view){
       // Opens the customer-service activity from the dialog's context. The login dialog stays
       // open underneath.
       Intent intent = new Intent(mContext, CSServerActivity.class);
       mContext.startActivity(intent);
   }

    /**
     * WeChat login. The in-app flow needs the agreement box. The QR-code flow skips that check and
     * instead pushes this page and dismisses before starting. Both report a login_click event and
     * call doWechatLogin. Its success posts the token map with channel "wx" and dismisses; cancel
     * and failure go to mLoginCallback.
     */
    private void wechatLogin(boolean isQrCode) {
        if (!isQrCode) {
            if (!mCheckBox.isChecked()) {
                CommonUtil.showToast(mContext, "请先同意用户协议");
                return;
            }
        } else {
            // Pushing only when absent keeps the stack from holding this class twice, so one back
            // press from the next page returns here once.
            if (!LoginUtils.containsPage(LoginDialog.class)) {
                LoginUtils.pushPage(LoginDialog.class);
            }
            dismiss();
        }

        // 上报微信登录
        Map<String, Object> ext = new HashMap<>();
        ext.put("nickname", "");
        ext.put("login_type", isQrCode ? "微信二维码登录" : "微信登录");
        ext.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click",
                0, "", isQrCode ? "微信二维码登录" : "微信登录", true), ext);

        WechatLoginUtil.doWechatLogin(mContext, isQrCode, mLoginCallback, new WechatLoginCallback() {

            @Override
            public void onLoginWechatSuccess(HashMap<String, String> hashMap) {
                wechatLogin(CSGameSDK.mContext, hashMap, "wx");
                dismiss();

            }

            @Override
            public void onLoginWechatCancel() {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(-1, "微信登录取消");
                }
            }

            @Override
            public void onLoginWechatFailed(int code, String msg) {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(code, msg);
                }
            }
        });

        // Checked after the login call. When WeChat is not installed the dialog is closed anyway.
        if (!WechatLoginUtil.isWXInstalled()){
            dismiss();
        }
    }

    /**
     * Copies each map entry into a JSON object as a string value and returns its text. For example
     * {"code":"abc"} becomes {"code":"abc"}. An entry that JSONObject rejects is skipped. Key
     * order follows the HashMap and is not fixed.
     */
    private String getJsonToken(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, params.get(key));
            } catch (JSONException e) {
                //ignore;
            }
        }
        String tokenJson = json.toString();
        return tokenJson;
    }

    /**
     * Exchanges a third-party token map for an SDK session. The map is serialised to JSON and
     * Base64-encoded into "params", then sent with device fields to WECHAT_LOGIN. The success path
     * mirrors login(Context, …): it saves the session, runs the delayed ad-channel reports, and
     * fetches anti-addiction and notification settings. The notice and real-name chain ends in
     * mLoginCallback.onSuccess.
     */
    public void wechatLogin(Context context, Map<String, String> tokenMap, final String channelCode) {
        // An empty IMEI falls back to UniqueIDUtil's id. The same value is then sent as both
        // device_imei and device_uuid.
        String imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueIDUtil.getUniqueId(context);
        }
        String device_model = Build.MODEL;
        String device_os = "Android " + Build.VERSION.RELEASE;
        String device_network = NetWorkUtil.getNetworkType(context);
        String params = getJsonToken(tokenMap);

        Map<String, Object> map = new HashMap<>();
        // getBytes() without a charset uses the platform default encoding.
        map.put("params", Base64.encode(params.getBytes()));
        map.put("device_imei", imei);
        map.put("channel_code", channelCode);
        map.put("session", "1");
        map.put("referer_param", "");
        map.put("uuid", UUID.randomUUID().toString());
        map.put("ad_param", "");
        map.put("device_oaid", DeviceManager.getInstance().getOaid());
        map.put("device_os", device_os);
        map.put("device_network", device_network);
        map.put("device_brand", DevicesUtil.getBrand());
        map.put("device_model", device_model);
        map.put("device_resolution", DevicesUtil.getDisplay(context));
        map.put("sdk_version", "112");
        map.put("platform", "3");

        map.put("device_uuid", imei);
        map.put("androidid", TrackingUtil.getInstance().a(mContext));
        // TrackingUtil.a receives the OAID, or the literal "29" when the OAID is empty, and its
        // result is sent as device_id.
        map.put("device_id",TrackingUtil.getInstance().a(
                TextUtils.isEmpty(DeviceManager.getInstance().getOaid()) ? "29" : DeviceManager.getInstance().getOaid()));

        // referer and game_id are added only when game params exist, with null values sent as
        // empty strings.
        if (mGameParams != null) {
            map.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
            map.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
        }

        final String url = Constant.WECHAT_LOGIN;

        // Any channel other than "wx" is reported under the Douyin event id.
        String eid = "wx".equals(channelCode) ? "wechat_login" : "douyin_login";
        //发起请求埋点上报--begin---
        ReportCenterManager.getInstance().reportEvent(new EventItem(404, eid, 0, "",
                "", true), null);
        //发起请求埋点上报--end---
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, map, "正在登录...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "logDialog 登录成功返回值：" + response);

                // A null parse result stops here with a network-error toast and no callback.
                final LoginResponse data = JSON.parseObject(response, LoginResponse.class);

                if (data == null) {
                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                    return;
                }

                // Updates the shared LoginResponse even on a failure code. reName reads the bind
                // flag from this singleton later.
                LoginResponse.getInstance().setData(data.getData());
                if (data.getCode().equals("1")) {
                    final String userName = data.getData().getUsername();
                    // Stored before CSMediaUtil.login below, which reads "login_type" back as the
                    // login method.
                    SharedPreferenceUtil.savePreference(mContext, "login_type", "wx".equals(channelCode) ? "wechat" : "douyin");
                    //登录成功弹框
                    final CSLoginSuccessDialog csLoginSuccessDialog = new CSLoginSuccessDialog(mContext, userName);
                    csLoginSuccessDialog.setCancelable(false);
                    csLoginSuccessDialog.show();
                    //1.5秒后关闭登录成功弹框并请求公告
                    CountDownTimer countDownTimer = new CountDownTimer(1500, 1500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (csLoginSuccessDialog.isShowing()) {
                                csLoginSuccessDialog.dismiss();
                                showLaunchNotice(data);
                            }
                        }
                    };
                    countDownTimer.start();

                    //渠道信息上报--start--
                    if (mGameParams.isSdk_special_report_open()) {
                        if (CommonUtil.getValueFromProAndManif(context, "APPGAME_ADID", 0) != 0
                                && CSMediaUtil.getInstance().isOpen(context)
                                && !"1".equals(SharedPreferenceUtil.getPreference(context, "is_pay_already", ""))
                                && !"1".equals(SharedPreferenceUtil.getPreference(context, "toutiao_sdk_special_report", ""))) {
                            String minStr = CommonUtil.getValueFromProAndManif(context, "sdk_special_report_open_min", "");
                            // Delay in minutes, 15 unless the configured value is numeric. For
                            // example "30" gives 30 * 60 * 1000 = 1,800,000 ms.
                            int min = 15;
                            if (!TextUtils.isEmpty(minStr) && CommonUtil.isNumeric(minStr)) {
                                min = Integer.valueOf(minStr);
                            }
                            // A no-argument Handler binds to the Looper of the thread running this
                            // response callback.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // The flags are checked again when the delay ends, since a
                                    // payment or an earlier report may have happened in the
                                    // meantime.
                                    if (!"1".equals(SharedPreferenceUtil.getPreference(context, "is_pay_already", ""))
                                            && !"1".equals(SharedPreferenceUtil.getPreference(context, "toutiao_sdk_special_report", ""))) {
                                        HashMap<String, Object> reportParams = new HashMap<>();
                                        String device_imei = DeviceManager.getInstance().getImei(context);
                                        if (TextUtils.isEmpty(device_imei)) {
                                            device_imei = UniqueIDUtil.getUniqueId(context);
                                        }
                                        String platform = "93wgames";
                                        String timestamp = "" + System.currentTimeMillis();
                                        String secret = "YOUR_REPORT_SECRET";
                                        reportParams.put("referer", data.getData().getReferer());
                                        reportParams.put("game_id", mGameParams.getGameId());
                                        reportParams.put("username", userName);
                                        reportParams.put("device_model", DevicesUtil.getPhoneModel());
                                        reportParams.put("device_code", device_imei);
                                        reportParams.put("device_oaid", DeviceManager.getInstance().getOaid());
                                        reportParams.put("platform", platform);
                                        reportParams.put("timestamp", timestamp);
                                        // The signature is the MD5 of platform, the millisecond
                                        // timestamp and a fixed string joined in that order. The
                                        // server must join them in the same order.
                                        reportParams.put("sign", MD5.getMD5(platform + timestamp + secret));
                                        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.TOUTIAO_SDK_SPECIAL_REPORT, reportParams, null, new CSMasterHttpCallBack() {
                                            @Override
                                            public void onResponse(String response) {
                                                // Any response sets the flag, whatever its content,
                                                // so this report is sent at most once per install
                                                // once a reply arrives.
                                                SharedPreferenceUtil.savePreference(mContext, "toutiao_sdk_special_report", "1");
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                            }, min * 60 * 1000);
                        } else if (!TextUtils.isEmpty(CommonUtil.getValueFromProAndManif(context, "dmpAppID", ""))
                                && CSMediaUtil.getInstance().isOpen(context)
                                && !"1".equals(SharedPreferenceUtil.getPreference(context, "is_pay_already", ""))
                                && !"1".equals(SharedPreferenceUtil.getPreference(context, "gdt_sdk_special_report", ""))) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (!"1".equals(SharedPreferenceUtil.getPreference(context, "is_pay_already", ""))
                                            && !"1".equals(SharedPreferenceUtil.getPreference(context, "gdt_sdk_special_report", ""))) {
                                        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.SDK_SPECIAL_REPORT_DEVICE_MODEL, null, null, new CSMasterHttpCallBack() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    String deviceModel = DevicesUtil.getPhoneModel();
                                                    SpecialDeviceModelResponse modelData = JSON.parseObject(response, SpecialDeviceModelResponse.class);
                                                    // 机型在名单内时上报一笔测试支付
                                                    if ("1".equals(modelData.getCode()) && modelData.getData() != null
                                                            && modelData.getData().getItems().contains(deviceModel)) {
                                                        HashMap<String, Object> hashMap = new HashMap<>();
                                                        hashMap.put("product_name", "钻石");
                                                        // The order id is "test" plus the current time in
                                                        // milliseconds.
                                                        hashMap.put("order_id", "test" + System.currentTimeMillis());
                                                        hashMap.put("pay_way", "wechat");
                                                        hashMap.put("pay_money", "6");
                                                        hashMap.put("product_number", 1);
                                                        hashMap.put("reported", -1);
                                                        if (!TextUtils.isEmpty(CommonUtil.getValueFromProAndManif(context, "dmpAppID", ""))) {
                                                            CSMediaUtil.getInstance().setPay(context, "6", hashMap);
                                                        }
                                                        // The flag is saved only on a match, so a device not
                                                        // on the list is checked again on later logins.
                                                        SharedPreferenceUtil.savePreference(mContext, "gdt_sdk_special_report", "1");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                            }, 15 * 60 * 1000);
                        }
                    }
                    //渠道信息上报--end--

                    SharedPreferenceUtil.savePreference(context, "userName", userName);

                    // reg_time is written only while empty, which keeps the first registration
                    // time across account changes.
                    if (TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(context, "reg_time", ""))) {
                        String reg_time = data.getData().getReg_time();
                        SharedPreferenceUtil.savePreference(context, "reg_time", reg_time);
                    }

                    // regist is reported only for the register flow. login and setUserId are
                    // reported on every success.
                    if (isRegister) {
                        CSMediaUtil.getInstance().regist(mContext, data.getData().getUsername(), (String) SharedPreferenceUtil.getPreference(mContext, "login_type", ""), null);
                    }
                    CSMediaUtil.getInstance().login(context, data.getData().getUsername(), (String) SharedPreferenceUtil.getPreference(mContext, "login_type", ""), null);
                    CSMediaUtil.getInstance().setUserId(context, data.getData().getUsername(), null);

                    registerTime = data.getData().getReg_time();
                    if (isRegister && CSGameSDK.loginResponseCSCallback != null) {
                        CSGameSDK.loginResponseCSCallback.onSuccess(200, data);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    CSGameSDK.userName = userName;
                    CSGameSDK.user_id = data.getData().getUser_id();
                    // The dialog closes before the settings requests below. Their callbacks use
                    // mContext, so they still work after dismissal.
                    dismiss();
                    CSGameSDK.isLogined = true;
                    if (isRegister) {
                        SharedPreferenceUtil.savePreference(mContext, "registered", false);
                    }
                    SharedPreferenceUtil.savePreference(mContext, "referer", data.getData().getReferer());
                    SharedPreferenceUtil.savePreference(mContext, "accessToken", data.getData().getAccess_token());
                    SharedPreferenceUtil.savePreference(mContext, "is_real_name", data.getData().getIs_real_name());
                    // Age and ID card are saved only when an ID card came back. Otherwise age is
                    // stored as 0 and any earlier "cs_user_IdCard" value is left unchanged.
                    if (!TextUtils.isEmpty(data.getData().getId_card())) {
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_age", data.getData().getAge());
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_IdCard", data.getData().getId_card());
                    } else {
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_age", 0);
                    }

                    ReportCenterManager.getInstance().reportEvent(new EventItem(405, "wechat_login_result", 0,
                            "", userName, true), null);
                    Map<String, Object> parmas = new HashMap<>();
                    parmas.put("game_id", CSGameSDK.mGameParams.getGameId());
                    parmas.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
                    // On code "1" this saves the game-time limit, which optInt reads as 0 when
                    // absent, and the anti-addiction switch string.
                    CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.ANTI_ADDICTION_CONFIG, parmas, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                //设置游戏防沉迷时长
                                JSONObject jsonObject = new JSONObject(response);
                                if ("1".equals(jsonObject.optString("code"))) {
                                    int gameTime = jsonObject.optJSONObject("data").optInt("gameTime");
                                    SharedPreferenceUtil.savePreference(context, "cs_game_time", gameTime);
                                    String antiAddictionOpen = jsonObject.optJSONObject("data").optString("antiAddictionOpen");
                                    SharedPreferenceUtil.savePreference(context, "antiAddictionOpen", antiAddictionOpen);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    //调用是否开启推送、通知接口
                    Map<String, Object> params = new HashMap<>();
                    params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                    Log.e("tag", "gameid的值：" + CSGameSDK.mGameParams.getGameId());
                    // Fetches recharge, VIP and QQ switches plus the unread notice summary. The
                    // float menu is shown after both a response and a cancel.
                    CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), Constant.USER_NOTIFY, params, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            UserNotifyResponse data = JSON.parseObject(response, UserNotifyResponse.class);
                            if ("1".equals(data.getCode())) {
                                SharedPreferenceUtil.savePreference(mContext, "recharge_notify_id", data.getData().getRecharge_notify_id());
                                SharedPreferenceUtil.savePreference(mContext, "recharge_notify_open", data.getData().getRecharge_notify_open());

                                SharedPreferenceUtil.savePreference(mContext, "recharge_vip_open", data.getData().getRecharge_vip_open());
                                SharedPreferenceUtil.savePreference(mContext, "recharge_vip_url", data.getData().getRecharge_vip_url());

                                SharedPreferenceUtil.savePreference(mContext, "recharge_qq_notify_id", data.getData().getRecharge_qq_notify_id());
                                SharedPreferenceUtil.savePreference(mContext, "recharge_qq_vip_open", data.getData().getRecharge_qq_vip_open());

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // read_count is the unread count. When it is positive, the
                                    // first notice's id and the ids of every entry in "list" are
                                    // saved and a notification window is shown.
                                    int read_count = jsonObject.optJSONObject("data").optJSONObject("notices").optInt("read_count");
                                    SharedPreferenceUtil.savePreference(mContext, "count_notity_unread", read_count);
                                    SharedPreferenceUtil.savePreference(mContext, "notice_url", jsonObject.optJSONObject("data").optJSONObject("notices").optString("notice_url"));
                                    if (read_count > 0) {
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id", jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("id"));
                                        StringBuilder stringBuilder = new StringBuilder();
                                        // Collects each entry's id with a trailing comma, and the
                                        // substring below drops the last comma. For example ids 11
                                        // and 12 give "11,12," and then "11,12".
                                        JSONObject list = new JSONObject(response).optJSONObject("data").optJSONObject("notices").optJSONObject("list");
                                        Iterator<String> key = list.keys();
                                        while (key.hasNext()) {
                                            stringBuilder.append(list.getJSONObject(key.next()).getString("id") + ",");
                                        }
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id_list", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                                        new NotificationWindowManager(mContext).show(jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("title"), jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("source"));
                                    } else {
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id", "");
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id_list", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            FloatMenuManager.getInstance().showFloatMenu(mContext);
                        }

                        @Override
                        public void onCancel() {
                            FloatMenuManager.getInstance().showFloatMenu(mContext);
                        }
                    });

                } else {
                    // A failure code is passed to the listener as an integer, so codes are
                    // expected to be numeric strings.
                    if (mLoginCallback != null) {
                        mLoginCallback.onFailure(Integer.valueOf(data.getCode()), data.getMsg());
                    }
                    if (isRegister && CSGameSDK.loginResponseCSCallback != null) {
                        CSGameSDK.loginResponseCSCallback.onFailure(Integer.valueOf(data.getCode()), data.getMsg());
                    }

                    ReportCenterManager.getInstance().reportEvent(new EventItem(405, "wechat_login_result", 1,
                            "", response, true), null);
                }

                // isMobileLoginbyToken here holds whatever the last login(Context, …) call left in
                // it. On "45555" a token login switches to password next time; every other failure
                // shows the server message.
                if (!data.getCode().equals("1")) {
                    if (isMobileLoginbyToken) {
                        // token登录失效
                        if (data.getCode().equals("45555")) {
                            Toast.makeText(context, TextUtils.isEmpty(data.getMsg()) ? "您的登录信息已过期，请重新登录。" : data.getMsg(), Toast.LENGTH_LONG).show();
                            // 下次改用密码登录
                            SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
                        }
                    } else {
                        CommonUtil.showMessage(context, data.getMsg());
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 一键登录
     */
    private void oneKeyLogin() {
        dismiss();
        if (!LoginUtils.containsPage(LoginDialog.class)) {
            LoginUtils.pushPage(LoginDialog.class);
        }
        // 上报点击
        AppUtil.appBehavior("2", "点一键登录","");

        ShanyanSDKUtil.openLoginActivity(getContext(), mLoginCallback);
    }

    /**
     * 手机登录
     */
    private void mobileLogin() {
        // Closes this dialog and opens a new MobileLoginDialog. The stack push lets that dialog's
        // back button reopen this login page.
        dismiss();
        // 上报点击
        AppUtil.appBehavior("2", "点手机登录","");

        if (!LoginUtils.containsPage(LoginDialog.class)) {
            LoginUtils.pushPage(LoginDialog.class);
        }
        MobileLoginDialog mobileLoginDialog = new MobileLoginDialog(getContext());

        mobileLoginDialog.setLoginCallback(mLoginCallback);
        mobileLoginDialog.show();
    }

    /**
     * 注册
     */
    private void register() {
        // Closes this dialog, reports the click, and opens RegisterDialog with the same listener.
        // The stack push makes back from registration return here.
        dismiss();
        // 上报点击注册
        AppUtil.appBehavior("6", "点账号注册","");

        RegisterDialog registerDialog = new RegisterDialog(mContext);
        registerDialog.setLoginCallback(mLoginCallback);
        if (!LoginUtils.containsPage(LoginDialog.class)){
            LoginUtils.pushPage(LoginDialog.class);
        }

        registerDialog.show();
    }

    /**
     * Shows the saved-account dropdown under the account row at the row's width. The row gets a
     * gray background while the popup is open, and the dismiss listener restores the input
     * background.
     */
    private void multiAccountShow() {

        Resources res = mContext.getResources();
        int resId = ResourceUtil.getDrawableId(mContext, "cs_gray_bg1");
        Drawable drawable = res.getDrawable(resId);
        ll_account_login.setBackground(drawable);

        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getContext(), ll_account_login.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                // A picked account fills both boxes and the password field. A null pick changes
                // nothing.
                if (account != null) {
                    mEtUsername.setText(account.getUserName());
                    mEtPassword.setText(account.getPassword());
                    password = account.getPassword();
                }
            }
        });
        // 弹框关闭时恢复输入框背景
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("tag", "账号选择框关闭");
                Resources res = mContext.getResources();
                int resId = ResourceUtil.getDrawableId(mContext, "cs_et_input");
                Drawable drawable = res.getDrawable(resId);
                ll_account_login.setBackground(drawable);
            }
        });
        pop.showAsDropDown(ll_account_login);
    }

    public void setLastLoginAccount(Account account) {
        mLastLoginAccount = account;
    }

    private void accessForgetPassword() {
        // 上报点击忘记密码
        AppUtil.appBehavior("8", "点忘记密码","");

        // The forgot-password dialog opens with the trimmed username pre-filled. This dialog stays
        // open behind it.
        FindPasswordDialog findPasswordDialog = new FindPasswordDialog(mContext, mEtUsername.getText().toString().trim());
        findPasswordDialog.show();
    }

    /**
     * Builds and posts one login request. loginType: 0 password, 1 SMS code, 2 one-key token, 3
     * keep the current mode. The password argument carries the password, captcha or token
     * depending on mode. Password and SMS requests are RSA-encrypted as a whole. On code "1" it
     * saves the session, queues account saving on a background thread, and fetches follow-up
     * settings. Failures go to mLoginCallback and to the SDK register callback when isRegister is
     * set.
     */
    public void login(final Context context, String userName, final String password, int loginType) {

        // Offline: a one-key attempt (loginType 2) reopens the mobile login dialog so the user can
        // retry. No request is made and nothing is reported.
        if (!NetWorkUtil.isConnected(mContext)) {
            CommonUtil.showToast(mContext, "网络请求失败，请检查网络!");
            if (loginType == 2) {
                // 弹窗后重新拉起授权界面
                LoginUtils.getInstance().showMobileLoginDialog(context, mLoginCallback);
            }

            return;
        }
        String imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueIDUtil.getUniqueId(context);
        }
        String device_model = Build.MODEL;
        String device_os = "Android " + Build.VERSION.RELEASE;
        String device_network = NetWorkUtil.getNetworkType(context);

        // Read before the switch below, so case 3 sees the type stored by the previous login.
        String login_type = (String) SharedPreferenceUtil.getPreference(mContext, "login_type", "");

        String accessToken = "";
        // Case 3 keeps the flags unless the stored type is "password". For example, with both
        // flags false and type "mobile", it falls through to the stored-token branch. Case 0 and
        // any unknown value reset both flags and store "password".
        switch (loginType) {
            case 1:
                isMobileLogin = true;
                break;
            case 2:
                isLocalMobileLogin = true;
                break;
            case 3:
                if ("password".equals(login_type)) {
                    isLocalMobileLogin = false;
                    isMobileLogin = false;
                }
                break;
            case 0:
            default:
                isLocalMobileLogin = false;
                isMobileLogin = false;
                SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
                break;
        }

        // Set again below only by a token login, so an earlier one does not mark this request.
        isMobileLoginbyToken = false;
        Map<String, Object> map = new HashMap<>();
        // Password mode needs both flags false and a stored type other than "mobile". Case 0 has
        // just stored "password", so loginType 0 always lands here.
        if (!isLocalMobileLogin && !isMobileLogin && !("mobile".equals(SharedPreferenceUtil.getPreference(mContext, "login_type", "")))) {
            map.put("username", userName);
            try {
                // Percent-encodes the password as UTF-8. For example "a b&c" becomes "a+b%26c".
                // UTF-8 is always available in Java, so the RuntimeException path is not reached.
                map.put("password", URLEncoder.encode(password, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
        } else {
            // A one-key login sends the password argument as the channel token.
            if (isLocalMobileLogin) {
                map.put("channel_token", password);
                map.put("channel", "shanyan");
            } else if (isMobileLogin) {
                // An SMS login sends the number and code with a fresh random uuid for each
                // request.
                map.put("mobile", userName);
                map.put("captcha_code", password);
                map.put("uuid", UUID.randomUUID().toString());
            } else {
                    // token登录
                accessToken = (String) SharedPreferenceUtil.getPreference(mContext, "accessToken", "");
                if(TextUtils.isEmpty(accessToken)) {
                    // 没有token，弹出手机登录
                    FloatMenuManager.getInstance().hideFloatMenu();
                    SharedPreferenceUtil.savePreference(mContext, "fromLogout", "true");
                    MobileLoginDialog mobileLoginDialog = new MobileLoginDialog(mContext);
                    mobileLoginDialog.setLoginCallback(mLoginCallback);
                    mobileLoginDialog.show();
                    return;
                }

                map.put("access_token", accessToken);
                isMobileLoginbyToken = true;
            }

            // Every non-password branch that reaches here stores "mobile", so a later loginType 3
            // call chooses the token path.
            SharedPreferenceUtil.savePreference(mContext, "login_type", "mobile");
        }


        //---发起请求埋点上报--begin---
        reportAction(userName);
        //---发起请求埋点上报--end---
        map.put("device_imei", imei);
        map.put("device_oaid", DeviceManager.getInstance().getOaid());
        map.put("platform", "3");
        map.put("device_os", device_os);
        map.put("device_brand", DevicesUtil.getBrand());
        map.put("device_model", device_model);
        map.put("device_network", device_network);
        map.put("sdk_version", "1.1.2");
        map.put("package_name", DevicesUtil.getPackgeName(context));

        map.put("androidid", TrackingUtil.getInstance().a(getContext()));
        map.put("device_id",TrackingUtil.getInstance().a(
                TextUtils.isEmpty(DeviceManager.getInstance().getOaid()) ? "29" : DeviceManager.getInstance().getOaid()));

        // A null referer falls back to the SDK channel, and a null game id is sent as an empty
        // string.
        if (mGameParams != null) {
            map.put("referer", mGameParams.getReferer() == null ? CSGameSDK.defaultSDK().getChannel(getContext()) : mGameParams.getReferer());
            map.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
        }

        // One-key requests post the plain map to LOCAL_MOBILE_LOGIN. Every other mode joins the
        // map with HttpUtil.prepareParam, RSA-encrypts it into "data", and adds a millisecond
        // "timestamp".
        String url=Constant.LOGIN;
        Map<String, Object> mapdate = new HashMap<>();
        if (isLocalMobileLogin) {
            // 一键登录走手机登录的接口
            url=Constant.LOCAL_MOBILE_LOGIN;
            mapdate=map;
        } else {
            // 参数整体加密
            String dataParam = HttpUtil.prepareParam(map);
            mapdate.put("data",RsaTool.encrypt(dataParam));
            mapdate.put("timestamp",System.currentTimeMillis()+"");
        }
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url , mapdate, "正在登录...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // A null body, or text not starting with "{" (such as an HTML error page), is
                // treated as a network error and reported as a failed result without parsing.
                if (response == null) {
                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                    reportActionRes(userName, 1, "", "登录返回结果集为空");
                    return;
                }
                if (!response.startsWith("{")) {
                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                    reportActionRes(userName, 1, "", response);
                    return;
                }

                LoginResponse data = JSON.parseObject(response, LoginResponse.class);

                if (data == null) {
                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                    reportActionRes(userName, 1, "", response);
                    return;
                }

                // The singleton gets the data before the success check, so later dialogs read the
                // newest response even after a failure.
                LoginResponse.getInstance().setData(data.getData());
                if (data.getCode().equals("1")) {
                    // Set before the success dialog below, which shows CSGameSDK.userName.
                    CSGameSDK.userName = data.getData().getUsername();
                    CSGameSDK.user_id = data.getData().getUser_id();

                    //登录成功弹框
                    final CSLoginSuccessDialog csLoginSuccessDialog = new CSLoginSuccessDialog(mContext, CSGameSDK.userName);
                    csLoginSuccessDialog.setCancelable(false);
                    csLoginSuccessDialog.show();
                    //1.5秒后关闭登录成功弹框并请求公告
                    CountDownTimer countDownTimer = new CountDownTimer(1500, 1500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (csLoginSuccessDialog.isShowing()) {
                                csLoginSuccessDialog.dismiss();
                                // data is the LoginResponse from this callback. The notice, bind
                                // and real-name chain runs only if the success dialog was still
                                // showing.
                                showLaunchNotice(data);
                            }
                        }
                    };
                    countDownTimer.start();

                    //手机登录成功时保存token登录信息
                    if (isLocalMobileLogin || isMobileLogin || "mobile".equals(SharedPreferenceUtil.getPreference(mContext, "login_type", ""))) {
                          Log.e("tag","手机登录成功："+response);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            if (code == 1) {
                                JSONObject data1 = json.getJSONObject("data");
                                if (data1.has("is_register") && data1.getString("is_register").equals("1")) {
                                    Map<String, Object> tMap = new TreeMap<String, Object>();
                                    tMap.put("username", CSGameSDK.userName);
                                    if (!TextUtils.isEmpty(CSGameSDK.user_id)) {
                                        tMap.put("user_id", CSGameSDK.user_id);
                                    }
                                    tMap.put("isMobileLogin", isMobileLogin + "");
                                    tMap.put("isMobileLoginbyToken", isMobileLoginbyToken + "");
                                    ReportCenterManager.getInstance().reportEvent(new EventItem(390, "mobile_login_registration_result", 0,
                                            "", userName, true), tMap);
                                    CSMediaUtil.getInstance().regist(mContext, userName, "mobile", null);
                                }
                                SharedPreferenceUtil.savePreference(mContext, "phone_login_account", data1.getString("username"));
                                SharedPreferenceUtil.savePreference(mContext, "login_token", data1.getString("access_token"));
                                CommonUtil.saveMobileLoginAccount(CSGameSDK.userName, "", "mobilelogin", "mobile", data1.getString("access_token"));
                                SharedPreferenceUtil.savePreference(mContext, "mobile_user", CSGameSDK.userName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The password argument is kept under "loginpassword" only for password-type
                    // logins.
                    if ("password".equals(SharedPreferenceUtil.getPreference(mContext, "login_type", ""))) {
                        SharedPreferenceUtil.savePreference(context, "loginpassword", password);
                    }
                    SharedPreferenceUtil.savePreference(context, "userName", CSGameSDK.userName);

                    if (TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(context, "reg_time", ""))) {
                        String reg_time = data.getData().getReg_time();
                        SharedPreferenceUtil.savePreference(context, "reg_time", reg_time);
                    }

                    if (isRegister) {
                        CSMediaUtil.getInstance().regist(mContext, data.getData().getUsername(), (String) SharedPreferenceUtil.getPreference(mContext, "login_type", ""), null);
                    }
                    CSMediaUtil.getInstance().login(context, data.getData().getUsername(), (String) SharedPreferenceUtil.getPreference(mContext, "login_type", ""), null);
                    CSMediaUtil.getInstance().setUserId(context, data.getData().getUsername(), null);

                    registerTime = data.getData().getReg_time();
                    if (isRegister && CSGameSDK.loginResponseCSCallback != null) {
                        CSGameSDK.loginResponseCSCallback.onSuccess(200, data);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    // Accounts are saved off the main thread. "cslogin", which initAccount reads
                    // back, gets only password logins. "csloginhistory" gets every login. The
                    // flags are read when the thread runs, not when it is created.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isLocalMobileLogin && !isMobileLogin && !"mobile".equals(SharedPreferenceUtil.getPreference(mContext, "login_type", ""))) {
                                CommonUtil.saveLoginAccount(context.getApplicationContext(), CSGameSDK.userName, password, "cslogin");
                            }

                            CommonUtil.saveLoginAccount(context.getApplicationContext(), CSGameSDK.userName, password, "csloginhistory");
                        }
                    }).start();

                    // The dialog closes before the follow-up requests, as in the WeChat path.
                    dismiss();
                    CSGameSDK.isLogined = true;
                    if (isRegister) {
                        SharedPreferenceUtil.savePreference(mContext, "registered", false);
                    }
                    SharedPreferenceUtil.savePreference(mContext, "referer", data.getData().getReferer());
                    SharedPreferenceUtil.savePreference(mContext, "accessToken", data.getData().getAccess_token());
                    SharedPreferenceUtil.savePreference(mContext, "is_real_name", data.getData().getIs_real_name());
                    if (!TextUtils.isEmpty(data.getData().getId_card())) {
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_age", data.getData().getAge());
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_IdCard", data.getData().getId_card());
                    } else {
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_age", 0);
                    }
                    // A real-name result of "1" closes any under-age dialog the SDK is showing.
                    if ("1".equals(data.getData().getIs_real_name())) {
                        CSGameSDK.defaultSDK().dismissUnAdultDialog();
                    }

                    // Starts the SDK's timed heartbeat once the session exists.
                    TimeHeartAction.getInstance().startTimeHeart(mContext);

                    //获取防沉迷配置
                    Map<String, Object> parmas = new HashMap<>();
                    parmas.put("game_id", CSGameSDK.mGameParams.getGameId());
                    parmas.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
                    CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.ANTI_ADDICTION_CONFIG, parmas, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                //设置游戏防沉迷时长
                                JSONObject jsonObject = new JSONObject(response);
                                if ("1".equals(jsonObject.optString("code"))) {
                                    int gameTime = jsonObject.optJSONObject("data").optInt("gameTime");
                                    SharedPreferenceUtil.savePreference(context, "cs_game_time", gameTime);

                                    String antiAddictionOpen = jsonObject.optJSONObject("data").optString("antiAddictionOpen");
                                    SharedPreferenceUtil.savePreference(context, "antiAddictionOpen", antiAddictionOpen);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                    //调用是否开启推送、通知接口
                    Map<String, Object> params = new HashMap<>();
                    params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                    Log.e("tag", "gameid的值：" + CSGameSDK.mGameParams.getGameId());
                    CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), Constant.USER_NOTIFY, params, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            UserNotifyResponse data = JSON.parseObject(response, UserNotifyResponse.class);
                            if ("1".equals(data.getCode())) {
                                SharedPreferenceUtil.savePreference(mContext, "recharge_notify_id", data.getData().getRecharge_notify_id());
                                SharedPreferenceUtil.savePreference(mContext, "recharge_notify_open", data.getData().getRecharge_notify_open());

                                SharedPreferenceUtil.savePreference(mContext, "recharge_vip_open", data.getData().getRecharge_vip_open());
                                SharedPreferenceUtil.savePreference(mContext, "recharge_vip_url", data.getData().getRecharge_vip_url());

                                SharedPreferenceUtil.savePreference(mContext, "recharge_qq_notify_id", data.getData().getRecharge_qq_notify_id());
                                SharedPreferenceUtil.savePreference(mContext, "recharge_qq_vip_open", data.getData().getRecharge_qq_vip_open());

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int read_count = jsonObject.optJSONObject("data").optJSONObject("notices").optInt("read_count");
                                    SharedPreferenceUtil.savePreference(mContext, "count_notity_unread", read_count);
                                    SharedPreferenceUtil.savePreference(mContext, "notice_url", jsonObject.optJSONObject("data").optJSONObject("notices").optString("notice_url"));
                                    if (read_count > 0) {
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id", jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("id"));
                                        StringBuilder stringBuilder = new StringBuilder();
                                        JSONObject list = new JSONObject(response).optJSONObject("data").optJSONObject("notices").optJSONObject("list");
                                        Iterator<String> key = list.keys();
                                        while (key.hasNext()) {
                                            stringBuilder.append(list.getJSONObject(key.next()).getString("id") + ",");
                                        }
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id_list", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                                        new NotificationWindowManager(mContext).show(jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("title"), jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("source"));
                                    } else {
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id", "");
                                        SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id_list", "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            FloatMenuManager.getInstance().showFloatMenu(mContext);
                        }

                        @Override
                        public void onCancel() {
                            FloatMenuManager.getInstance().showFloatMenu(mContext);
                        }
                    });

                } else {
                    if (mLoginCallback != null) {
                        // For codes "40060" and "0", if neither this page, a LoginUtils login
                        // dialog, nor the mobile dialog is showing, switchAccounts puts a login
                        // page back on screen. All of this, including reopening the one-key dialog
                        // for loginType 2, runs only when mLoginCallback is set.
                        if (data.getCode().equals("40060") || data.getCode().equals("0")) {
                            // 登录页自身是否在显示
                            boolean isShowPage = LoginDialog.this.isShowing();
                            boolean isShowMobileDialog = false;
                            if (dialog != null) {//判断是否是手机 dialog 在显示
                                isShowMobileDialog = dialog.isShowing();
                            }
                            boolean isLoginDialogShowing = LoginUtils.getInstance().isLoginDialogShowing();
                            if (!isShowPage && !isLoginDialogShowing & !isShowMobileDialog) {
                                // 其他页面没有正在显示,此时一定显示登录页
                                LoginTools.getInstance().switchAccounts();
                            }
                        }

                        mLoginCallback.onFailure(Integer.valueOf(data.getCode()), data.getMsg());
                        if (loginType == 2) {
                            // 弹窗后重新拉起授权界面
                            LoginUtils.getInstance().showMobileLoginDialog(context, mLoginCallback);
                        }
                    }
                    if (isRegister && CSGameSDK.loginResponseCSCallback != null) {
                        CSGameSDK.loginResponseCSCallback.onFailure(Integer.valueOf(data.getCode()), data.getMsg());
                    }
                }

                if (!data.getCode().equals("1")) {
                    if (isMobileLoginbyToken) {
                        // token登录失效
                        if (data.getCode().equals("45555")) {
                            Toast.makeText(context, TextUtils.isEmpty(data.getMsg()) ? "您的登录信息已过期，请重新登录。" : data.getMsg(), Toast.LENGTH_LONG).show();
                            // 下次改用密码登录
                            SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
                        }
                    } else {
                        CommonUtil.showMessage(context, data.getMsg());
                    }
                }

                //登录返回结果埋点上报
                //0: 登录成功 ； 非0：登录失败，附带返回的错误信息
                int isError = data.getCode().equals("1") ? 0 : 1;
                String eid = "";
                int eAid = 0;
                String desc = response;
                if (isMobileLogin) {
                    eAid = 195;
                    eid = "mobile_login_login_result";
                } else if (isLocalMobileLogin) {
                    eAid = 393;
                    eid = "mobile_authority_login_result";
                } else {
                    eAid = 207;
                    eid = "account_login_login_result";
                }

                Map<String, Object> tMap = new TreeMap<String, Object>();
                tMap.put("username", TextUtils.isEmpty(CSGameSDK.userName) ? userName : CSGameSDK.userName);
                if (!TextUtils.isEmpty(CSGameSDK.user_id)) {
                    tMap.put("user_id", CSGameSDK.user_id);
                }
                tMap.put("isMobileLogin", isMobileLogin + "");
                tMap.put("isMobileLoginbyToken", isMobileLoginbyToken + "");
                String referer = "";
                if(data.getData()!=null){
                    referer = data.getData().getReferer();
                }
                ReportCenterManager.getInstance().reportEvent(new EventItem(eAid, eid, isError, referer,
                        isError == 0 ? userName : userName + ":" + desc, true), tMap);
                //---发起请求埋点上报--end---
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 手动登录、自动登录：发起请求埋点上报
     */
    private void reportAction(String userName) {
        String eid = "";
        int eAid = 0;
        if (isMobileLogin) {
            eAid = 194;
            eid = "mobile_login_login";
        } else if (isLocalMobileLogin) {
            eAid = 392;
            eid = "mobile_authority_login";
        } else {
            eAid = 206;
            eid = "account_login_login";
        }

        Map<String, Object> tMap = new TreeMap<String, Object>();
        tMap.put("username", userName);
        if (!TextUtils.isEmpty(CSGameSDK.user_id)) {
            tMap.put("user_id", CSGameSDK.user_id);
        }
        tMap.put("isMobileLogin", isMobileLogin + "");
        tMap.put("isMobileLoginbyToken", isMobileLoginbyToken + "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(eAid, eid, 0,
                "", userName, true), tMap);
    }

    /**
     * 登录结果埋点上报
     */
    private void reportActionRes(String userName, int isError, String referer, String desc) {
        //0: 登录成功 ； 非0：登录失败，附带返回的错误信息
        String eid = "";
        int eAid = 0;
        if (isMobileLogin) {
            eAid = 195;
            eid = "mobile_login_login_result";
        } else if (isLocalMobileLogin) {
            eAid = 393;
            eid = "mobile_authority_login_result";
        } else {
            eAid = 207;
            eid = "account_login_login_result";
        }

        Map<String, Object> tMap = new TreeMap<String, Object>();
        tMap.put("username", userName);
        if (!TextUtils.isEmpty(CSGameSDK.user_id)) {
            tMap.put("user_id", CSGameSDK.user_id);
        }
        tMap.put("isMobileLogin", isMobileLogin + "");
        tMap.put("isMobileLoginbyToken", isMobileLoginbyToken + "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(eAid, eid, isError, referer,
                isError == 0 ? userName : userName + ":" + desc, true), tMap);
    }

    /**
     * Asks for a launch notice at position "2". A NoticeDialog is shown only when the code is "1"
     * and the returned data is also at position "2", and reName then runs when it closes. Each
     * other branch handled here, including JSON errors and cancel, calls reName directly, so the
     * login chain continues.
     */
    private void showLaunchNotice(final LoginResponse data) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("position", "2");
        params.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), Constant.SDK_LAUNCH_NOTICE, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("code"))) {
                        if (jsonObject.optJSONObject("data") != null && "2".equals(jsonObject.getJSONObject("data").optString("position"))) {
                            NoticeBean dataObj = JSON.parseObject(response, NoticeBean.class);
                            NoticeBean.getInstance().setData(dataObj.getData());
                            NoticeDialog noticeDialog = new NoticeDialog(mContext);
                            noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    reName(data);
                                }
                            });
                            noticeDialog.show();
                        }else {
                            reName(data);
                        }
                    }else {
                        reName(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    reName(data);
                }
            }

            @Override
            public void onCancel() {
                reName(data);
            }
        });
    }

    /**
     * Users not yet real-named go to reqCertification, which ends in onSuccess. Otherwise a
     * bind-mobile prompt may be shown, and mLoginCallback.onSuccess fires at once without waiting
     * for that prompt to close.
     */
    private void reName(LoginResponse data) {
        if (!"1".equals(data.getData().getIs_real_name())) {
            reqCertification(data);
        } else {//已实名
            // Defaults to "0", which shows neither bind prompt when privacy config is absent.
            String bindMobilePop = "0";
            if (PrivacyBean.getInstance().getData() != null) {
                bindMobilePop = PrivacyBean.getInstance().getData().getBindMobilePop();
            }
            String isBind = LoginResponse.getInstance().getData().getIs_bind_mobile();
            String isShow = (String) SharedPreferenceUtil.getPrivePreference(mContext, "show_bind_mobile", "");
            LogUtil.d("isBind:"+isBind+"---isshow:"+isShow);

            // BindMobileDialog needs an unbound account, pop mode "1", and a "show_bind_mobile"
            // value other than today's date, so it shows at most once per day. MobileBindDialog
            // needs is_bind "0" from the shared response and pop mode "2".
            if (!"1".equals(data.getData().getIs_bind_mobile()) && bindMobilePop.equals("1") && !isShow.equals(DateUtil.getDate())) {
                BindMobileDialog bindMobileDialog = new BindMobileDialog(getContext());
                bindMobileDialog.show();
                bindMobileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });

            } else if("0".equals(isBind) &&"2".equals(bindMobilePop)){
                MobileBindDialog mobileBindDialog = new MobileBindDialog(getContext());
                mobileBindDialog.show();
            }
            LogUtil.d("mLoginCallback=-===:"+mLoginCallback);
            if (mLoginCallback != null) {
                mLoginCallback.onSuccess(200, data);
            }
        }
    }

    /**
     * 是否进行实名认证
     */
    private void reqCertification(final LoginResponse loginResponse) {
        // 用户未认证时进入
        Map<String, Object> params = new HashMap<>();
        params.put("action", "1");
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
        // The dialog instance is reused, so a second login in the same dialog shows the same
        // CertificationDialog with fresh params.
        if(certf == null) {
            certf = CertificationDialog.getInstance(mContext, 0.0f, "");
        }
        CS93GameSDKMasterAsyTask.newInstance().
                doPost(getContext(),
                        Constant.SDK_API_DATA,
                        params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        SdkApiDataResponse data = JSON.parseObject(response, SdkApiDataResponse.class);
                        if ("1".equals(data.getCode())) {
                            if ("1".equals(data.getData().getIs_open())) {// 开启认证
                                final Map<String, Object> parmas = new HashMap<>();
                                parmas.put("api_code", "ForceRealNameAuth");
                                parmas.put("game_id", CSGameSDK.mGameParams.getGameId());
                                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), Constant.FORCE_REAL_NAME_AUTH, parmas, null, new CSMasterHttpCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // 是否强制实名认证
                                            JSONObject jsonObject = new JSONObject(response);
                                            if ("1".equals(jsonObject.optString("code"))
                                                    && "1".equals(jsonObject.optJSONObject("data").optString("is_open"))) {
                                                certf.setParams(-1, true, 1);
                                                certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        if (mLoginCallback != null) {
                                                            mLoginCallback.onSuccess(200, loginResponse);
                                                        }
                                                    }
                                                });
                                                certf.show();
                                            }else{
                                                certf.setParams(-1, false, 0);
                                                certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        if (mLoginCallback != null) {
                                                            mLoginCallback.onSuccess(200, loginResponse);
                                                        }
                                                    }
                                                });
                                                certf.show();
                                            }
                                        } catch (JSONException e) {
                                            if (mLoginCallback != null) {
                                                mLoginCallback.onSuccess(200, loginResponse);
                                            }
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        certf.setParams(-1, false, 0);
                                        certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (mLoginCallback != null) {
                                                    mLoginCallback.onSuccess(200, loginResponse);
                                                }
                                            }
                                        });
                                        certf.show();
                                    }
                                });

                            } else {// 未开启
                                if (mLoginCallback != null) {
                                    mLoginCallback.onSuccess(200, loginResponse);
                                }
                            }
                        } else {
                            if (mLoginCallback != null) {
                                mLoginCallback.onSuccess(200, loginResponse);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mLoginCallback != null) {
                            mLoginCallback.onSuccess(200, loginResponse);
                        }
                    }
                });
    }

    /**
     * Account-button and auto-login entry. It checks agreement and network, then asks
     * EmulatorDetector asynchronously. Only when not limited does it read both fields, require
     * both non-empty, report the click and call login with loginType 0, which forces password
     * mode.
     */
    private void login() {
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        if (!NetWorkUtil.isConnected(mContext)) {
            CommonUtil.showToast(mContext, "网络请求失败，请检查网络!");
            return;
        }

        EmulatorDetector.isLoginLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean hasLimited) {
                if (hasLimited){
                    Toast.makeText(getContext(), "暂不支持模拟器", Toast.LENGTH_SHORT).show();
                }else{
                    String userName = mEtUsername.getText().toString().trim();
                    // The trimmed password is stored in the field as well as passed on, so the
                    // field matches what is sent.
                    password = mEtPassword.getText().toString().trim();

                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        CommonUtil.showToast(mContext, "账号密码不能为空");
                        return;
                    }

                    // 上报点击登录
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("nickname", userName);
                    ext.put("login_type", "账号密码");
                    ext.put("phone", "");
                    ext.put("account", userName);
                    ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click",
                            0, "", "账号登录" + userName, true), ext);

                    login(getContext(), userName, password, 0);
                    AppUtil.appBehavior("7", "点登录", userName);
                }
            }
        });
    }

    public void setmGameParams(GameParams gameParams) {
        mGameParams = gameParams;
    }

    /**
     * Fills both fields from the given account. With null it loads the last "cslogin" account, but
     * only one with a non-empty password, and recurses once with that non-null account, so the
     * recursion stops after one level.
     */
    private void initAccount(Account account) {
        if (account != null) {
            String userName = account.getUserName();
            String password = account.getPassword();
            this.password = password;
            mEtUsername.setText(userName);
            mEtPassword.setText(password);
        } else {
            account = CommonUtil.getLastAccountFormGameid("cslogin");
            if (account != null && !TextUtils.isEmpty(account.getPassword())) {
                initAccount(account);
            }
        }
    }

    /**
     * 协议弹框
     *
     * @param type
     */
    private void showNoticeDialog(String type) {
        Agreement agreement = new Agreement(getContext(), type);
        agreement.show();

    }

    /**
     * The password-change receiver is registered while the dialog is started, so the password box
     * can follow a reset done in another dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBindPhoneReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterBindPhoneReceiver();
    }

    /**
     * Listens for the action that ModifyPasswordReceiver checks. The null check keeps a second
     * onStart from registering another instance.
     */
    private void registerBindPhoneReceiver() {
        if (modifyPasswordReceiver == null) {
            modifyPasswordReceiver = new ModifyPasswordReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.cs.csgamesdk.modifypasswordreceiver");
            getContext().registerReceiver(modifyPasswordReceiver, intentFilter);
        }
    }

    private void unRegisterBindPhoneReceiver() {
        if (modifyPasswordReceiver != null) {
            getContext().unregisterReceiver(modifyPasswordReceiver);
        }
    }

    /**
     * On the password-change broadcast, replaces the password box text when the broadcast user
     * name equals the trimmed username box. Broadcasts for other accounts change nothing.
     */
    class ModifyPasswordReceiver extends BroadcastReceiver {

        public static final String TAG = "BindPhoneReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.cs.csgamesdk.modifypasswordreceiver")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String modifyUserName = bundle.getString("userName");
                        String modifyPassword = bundle.getString("password");
                        String curUserName = mEtUsername.getText().toString().trim();
                        if (curUserName.equals(modifyUserName)) {
                            mEtPassword.setText(modifyPassword);
                        }
                    }
                }
            }
        }
    }

    /**
     * Bulletin step of a chain, signed as MD5 of game id, username, "notice" and a fixed suffix.
     * With status 0, switch 1 and showTotal at least the stored "dialogphonebind" count, it bumps
     * the count and shows the bulletin, then requests the gift on dismiss. Every other outcome
     * requests the gift at once. For example, stored 2 and showTotal 3 show it and store 3.
     */
    private void bulletin(final String username) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId() + "");
        params.put("username", username);
        params.put("shownTotal", SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0) + "");
        params.put("version", DevicesUtil.getVersionCode(mContext) + "");
        params.put("do", "notice");
        String sign = CSGameSDK.mGameParams.getGameId() + username + "noticeYOUR_SIGN_SALT";
        params.put("sign", MD5.getMD5(sign));
        CSMasterAsyTask.newInstance().doPost(mContext,
                "http://api.example/api/dialog_switch.php",
                params, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            requestGitCode();
                            return;
                        }
                        try {
                            JSONObject resp = new JSONObject(response);
                            int status = resp.getInt("status");
                            if (status == 0) {
                                JSONObject data = resp.getJSONObject("data");
                                if (data.getInt("switch") == 1) {
                                    // This counter is shared with bindingPhone, so shows of either
                                    // dialog count toward both limits.
                                    int showNum = (Integer) SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0);
                                    int showTotal = data.getInt("showTotal");
                                    if (showTotal >= showNum) {
                                        SharedPreferenceUtil.savePreference(mContext, "dialogphonebind", showNum + 1);
                                        CSBulletinDialog csBulletin = new CSBulletinDialog(getContext(), data.toString());
                                        csBulletin.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                //弹出礼包提示
                                                requestGitCode();
                                            }
                                        });
                                        csBulletin.show();
                                    } else {
                                        requestGitCode();
                                    }
                                } else {
                                    requestGitCode();
                                }
                            } else {
                                requestGitCode();
                            }
                        } catch (Exception e) {
                            requestGitCode();
                        }
                    }

                    @Override
                    public void onCancel() {
                        requestGitCode();
                    }
                });
    }

    /**
     * Looks up a gift entry filtered by the stored referer and the game id. Only a non-empty
     * answer other than "[]" goes on to getGitCode.
     */
    private void requestGitCode() {

        final HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("do", "filter_data");
        params.put("postfix", "sdk_gift");
        params.put("name", "SDK%E6%B8%B8%E6%88%8F%E7%A4%BC%E5%8C%85");
        params.put("map[ext2]", SharedPreferenceUtil.getPreference(mContext, "referer", ""));
        params.put("map[url]", CSGameSDK.mGameParams.getGameId());
        CSMasterAsyTask.newInstance().doPost(mContext,
                "https://api.example/api/sdk.php?",
                params, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("tag", "response:" + response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                if (!response.equals("[]")) {
                                    getGitCode(mContext, response);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel() {
                        Log.e("tag", "请求中断");
                    }
                });
    }


    /**
     * Reads the first array entry's fields into instance fields. A JSON error leaves earlier
     * values in place and the request still goes out. It then asks for card content by card type,
     * game id and session. A gift dialog is shown when status is "0", a card is present and no
     * preference keyed by that card string is true.
     */
    private void getGitCode(final Context context, final String reqresponse) {
        Log.e("tag", "res:" + reqresponse);
        try {
            JSONArray array = new JSONArray(reqresponse);
            JSONObject json = array.getJSONObject(0);
            gameId = json.getString("url");
            gitCode = json.getString("ext1");
            title = json.getString("title");
            gitName = json.getString("thumb");
            gitMsg = json.getString("ext4");
            referer = json.getString("ext2");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cardType", gitCode);
        params.put("gid", gameId);
        params.put("session_id", SharedPreferenceUtil.getPreference(context, "session_id", ""));

        CSMasterAsyTask.newInstance().doPost(mContext,
                "https://api.example/getcard_content_data.php?",
                params, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("tag", "re:" + response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject json = new JSONObject(response);
                                String status = json.getString("status");
                                if (status != null && status.equals("0")) {
                                    if (json.has("card")) {
                                        // The preference key is the card value itself, so each
                                        // card is tracked separately.
                                        Boolean flag = (Boolean) SharedPreferenceUtil.getPreference(mContext, json.getString("card"), false);
                                        if (!flag) {
                                            CSGitCodeDialog gitDialog = new CSGitCodeDialog(context);
                                            gitDialog.addContent(reqresponse, json.getString("card"));
                                            gitDialog.show();
                                        }
                                    } else {
                                        L.i("tag", json.getString("msg"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.e("tag", "请求中断");
                    }
                });

    }


    /**
     * 获取绑定手机号码
     */
    private void bindingPhone(final String username) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId() + "");
        params.put("username", username);
        params.put("shownTotal", SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0) + "");
        params.put("version", DevicesUtil.getVersionCode(mContext) + "");
        params.put("do", "phoneBind");
        String sign = CSGameSDK.mGameParams.getGameId() + username + "phoneBindYOUR_SIGN_SALT";
        params.put("sign", MD5.getMD5(sign));
        CSMasterAsyTask.newInstance().doPost(mContext,
                "http://api.example/api/dialog_switch.php",
                params, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            bulletin(username);
                            return;
                        }
                        try {
                            JSONObject resp = new JSONObject(response);
                            int status = resp.getInt("status");
                            if (status == 0) {
                                JSONObject data = resp.getJSONObject("data");
                                if (data.getInt("switch") == 1) {
                                    int showNum = (Integer) SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0);
                                    int showTotal = data.getInt("showTotal");
                                    if (showTotal >= showNum) {
                                        int showTime = data.getInt("showTime");
                                        SharedPreferenceUtil.savePreference(mContext, "dialogphonebind", showNum + 1);
                                        final PhoneBindingDialog dialog = new PhoneBindingDialog(mContext, 1.0F);
                                        dialog.setParams(showTime);
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                bulletin(username);
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        bulletin(username);
                                    }
                                } else {
                                    bulletin(username);
                                }
                            } else {
                                bulletin(username);
                            }
                        } catch (Exception e) {
                            bulletin(username);
                        }
                    }

                    @Override
                    public void onCancel() {
                        bulletin(username);
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also reports a cancel with -1 to the listener. The event still goes to super below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回
            if (mLoginCallback != null) {
                mLoginCallback.onFailure(-1, "用户点击返回键取消");
            }
        }
        // Every key except delete is reported. A new key code is always reported; the same code
        // only after a minute. For example BACK at 0 s is reported, at 30 s it is not, and at 61 s
        // it is again. A different key in between resets the comparison.
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            // 上报非删除，最小一个上报间隔
            long currentTime = System.currentTimeMillis();
            if ((lastKeyCode == keyCode && (currentTime - lastKeyTime) >= KEY_DEBOUNCE_INTERVAL) || lastKeyCode != keyCode) {
                ReportCenterManager.getInstance().reportEvent(new EventItem(423, "onKeyDown",
                        0, "", "账号登录页keyCode:"+keyCode, true), null);
                lastKeyCode = keyCode;
                lastKeyTime = currentTime;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used when this dialog is itself a login callback. The float menu is shown only for a
     * non-null response.
     */
    @Override
    public void onSuccess(int status, LoginResponse data) {
        // 登录成功，展示浮标
        LogUtil.d("登录成功 显示浮标：" + data);
        if (data != null) {
            LogUtil.d("登录成功 显示浮标");
            FloatMenuManager.getInstance().showFloatMenu(mContext);
        }
    }

    /**
     * Failures delivered to this dialog as a callback are ignored.
     */
    @Override
    public void onFailure(int status, String msg) {

    }
}
