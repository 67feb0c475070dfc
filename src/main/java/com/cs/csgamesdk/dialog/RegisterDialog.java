/*
 * Shows the account registration dialog. It pre-fills a random numeric username and a six-digit
 * password, checks the network and agreement consent, runs an emulator check and an optional
 * captcha, and then sends the registration request. On success it hands the new credentials to a
 * LoginDialog, which logs in. A grid offers other login routes, built from
 * LoginUtils.getOtherLoginList. Moving between login dialogs uses LoginUtils' stack of dialog
 * classes: the back button pops a class and rebuilds it by reflection. Cancellations, third-party
 * login failures and the back key are reported through the callback given to setLoginCallback, so
 * set it before showing the dialog.
 */
package com.cs.csgamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.LoginMenuItemAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSMediaUtil;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.RegisterRequest;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.wechat.WechatLoginCallback;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.douyinlogin.DouyinLoginCallback;
import com.cs.douyinlogin.DouyinLoginUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;
import com.cs.verificationcode.widget.BlockPuzzleDialog;
import com.cs.verificationcode.widget.MathDialog;
import com.cs.verificationcode.widget.WordCaptchaDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号注册界面
 */

@Content("cs_dialog_register")
public class RegisterDialog extends AbsDialog {

    /**
     * Context the dialog was built with; used for toasts, preferences, analytics and the dialogs
     * opened from here.
     */
    private final Context mContext;
    //用户名编辑框
    @ViewField("et_register_username")
    private EditText mEtUsername;

    //密码编辑框
    @ViewField("et_register_pwd")
    private EditText mEtPassword;

    //密文显示选择框
    @ViewField("cbx_pwd_register")
    private CheckBox cbx_register;

    //软件协议和隐私协议选择框
    @ViewField("cbx_register_jq_procotol")
    private CheckBox mCheckBox;

    /**
     * Grid of other login routes; hidden together with tv_other_login when the list is empty.
     */
    @ViewField("cdl_gv")
    private GridView cdl_gv;

    @ViewField("tv_other_login")
    private TextView tv_other_login;
    @ViewField("tv_have")
    private TextView tv_have;

    //自动生成用户名
    private String mAutoUser = "";

    /**
     * One shared SecureRandom serves every generated password, so nextRandomPwd needs no per-call
     * setup.
     */
    private static final SecureRandom PWD_RANDOM = new SecureRandom();

    @ViewField("iv_back")
    private ImageView iv_back;

    /**
     * Callback shared with every dialog opened from here; it may be null, so each failure report
     * checks it first.
     */
    private CSCallback<LoginResponse> mLoginCallback;
    /**
     * Result returned by the last captcha dialog, sent with the registration request; null until a
     * captcha dialog returns a result.
     */
    private String captcha_data = null;

    /**
     * The second superclass argument is the value of LoginUtils.getWidth divided by BASE_WIDTH_DP,
     * computed as a float.
     */
    public RegisterDialog(Context context) {
        super(context, LoginUtils.getInstance().getWidth(context) / BASE_WIDTH_DP);
        mContext = context;
    }

    /**
     * Stores the callback that this dialog and the login dialogs it opens will use.
     */
    public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
        mLoginCallback = loginCallback;
    }

    @Override
    protected void initViews() {
        // Runs once the layout's annotated views are bound; it reports the window opening and then
        // fills in the initial state.
        ReportCenterManager.getInstance().reportEvent(new EventItem(177, "registration_window", 0, "", "打开'账号注册'时上报", true), null);
        // Fills both fields before anything else, so the user can register at once without typing.
        generateRandomInfo();
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
        // The password starts out in plain text because it was generated for the user to read and
        // remember.
        mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        SpannableString content = new SpannableString("已有账号");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_have.setText(content);

        // The show-password box starts checked unless the stored password state says otherwise,
        // and an unchecked box masks the password; its listener below switches between plain and
        // masked text.
        cbx_register.setChecked(!SpConfig.getPwdState(mContext));
        if (!cbx_register.isChecked()) {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        cbx_register.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                SpConfig.storePwdState(mContext, isChecked);
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });
        // No previous page on the stack means there is nowhere to go back to, so the back arrow is
        // hidden. INVISIBLE keeps its space in the layout.
        Class<?> previousPage = LoginUtils.peekPage();
        if (previousPage == null) {
            iv_back.setVisibility(View.INVISIBLE);
        }
        ReportCenterManager.getInstance().reportEvent(new EventItem(420, "register_popup", 0, "", "", true), null);
        // The boolean argument is passed as false; the returned list feeds both the column count
        // and the adapter.
        List<LoginMenuItem> item = LoginUtils.getInstance().getOtherLoginList(mContext, false);
        if (item.size() > 0) {
            // The grid has at most four columns: 3 items give 3 columns, and 6 items give 4
            // columns, each a quarter of the screen width wide.
            int count = item.size() < 5 ? item.size() : 4;
            cdl_gv.setNumColumns(count);
            cdl_gv.setColumnWidth(mContext.getResources().getDisplayMetrics().widthPixels / count);
            cdl_gv.setVisibility(View.VISIBLE);
            tv_other_login.setVisibility(View.VISIBLE);
        } else {
            cdl_gv.setVisibility(View.GONE);
            tv_other_login.setVisibility(View.GONE);
        }
        // The adapter is set even when the list is empty and the grid is hidden.
        cdl_gv.setAdapter(new LoginMenuItemAdapter(mContext, item));
        cdl_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Dispatches on the item's login type: 6 opens WeChat by QR code, 5 opens WeChat,
                // 3 opens mobile login, 1 opens one-key login, 2 opens account login and 7 opens
                // Douyin. Any other value does nothing.
                switch (item.get(position).getLoginType()) {
                    case 6:
                        wechatLogin(true);
                        break;
                    case 5:
                        wechatLogin(false);
                        break;
                    case 3:
                        mobileLogin();
                        break;
                    case 1:
                        oneKeyLogin();
                        break;
                    case 2:
                        account();
                        break;
                    case 7:
                        douyinLogin();
                        break;
                }
            }
        });
    }

    /**
     * Closes this dialog and opens LoginDialog with the same callback, pushing MobileLoginDialog
     * onto the page stack if it is not already there.
     */
    @Click("tv_have")
    private void haveAccount(View view) {
        dismiss();
        LoginDialog dialog = new LoginDialog(getContext());
        dialog.setLoginCallback(mLoginCallback);
        if (!LoginUtils.containsPage(MobileLoginDialog.class)) {
            LoginUtils.pushPage(MobileLoginDialog.class);
        }
        dialog.show();
    }

    /**
     * Douyin login requires consent and a network connection, and fails quietly if no Activity can
     * be found for the context.
     */
    private void douyinLogin() {
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        if (!NetWorkUtil.isConnected(mContext)) {
            CommonUtil.showToast(mContext, "网络请求失败，请检查网络!");
            return;
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("nickname", "");
        ext.put("login_type", "抖音登录");
        ext.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click", 0, "", "抖音登录", true), ext);
        Activity mAct = ScreenUtils.getInstance().getForActivity(mContext);
        if (mAct == null) {
            return;
        }
        // On success the Douyin result goes to a new LoginDialog on the SDK-wide context, tagged
        // "douyin", and this dialog closes. A cancel is reported with code -1, and a failure
        // passes its code and message through.
        DouyinLoginUtil.getInstance().login(mAct, new DouyinLoginCallback() {
            @Override
            public void onLoginDouyinSuccess(HashMap<String, String> result) {
                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);

                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setLoginCallback(mLoginCallback);
                loginDialog.wechatLogin(CSGameSDK.mContext, result, "douyin");
                RegisterDialog.this.dismiss();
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
     * Saves the agreement checkbox state, so the next dialog's initViews restores it.
     */
    @CheckedChange("cbx_register_jq_procotol")
    private void protocolChecked(CompoundButton buttonView, boolean isChecked) {
        SpConfig.storeProtocolState(mContext, isChecked);
    }

    /**
     * The containsPage check keeps this class from being pushed twice, so back returns here
     * exactly once.
     */
    private void oneKeyLogin() {
        dismiss();
        AppUtil.appBehavior("2", "点一键登录", "");
        if (!LoginUtils.containsPage(RegisterDialog.class)) {
            LoginUtils.pushPage(RegisterDialog.class);
        }
        ShanyanSDKUtil.openLoginActivity(getContext(), mLoginCallback);
    }

    private void mobileLogin() {
        dismiss();
        AppUtil.appBehavior("2", "点手机登录", "");
        if (!LoginUtils.containsPage(RegisterDialog.class)) {
            LoginUtils.pushPage(RegisterDialog.class);
        }
        MobileLoginDialog mobileLogin = new MobileLoginDialog(getContext());
        mobileLogin.setLoginCallback(mLoginCallback);
        mobileLogin.show();
    }

    /**
     * Switches to the account login dialog, first recording this dialog on the page stack so its
     * back button can return here.
     */
    private void account() {
        dismiss();
        AppUtil.appBehavior("6", "点已有账号", "");
        if (!LoginUtils.containsPage(RegisterDialog.class)) {
            LoginUtils.pushPage(RegisterDialog.class);
        }
        LoginDialog loginDialog = new LoginDialog(mContext);
        loginDialog.setLoginCallback(mLoginCallback);
        loginDialog.show();
    }

    @Click("iv_back")
    private void back(View view) {
        // Pops the previous page class. An Alipay AuthActivity entry is handed to
        // handleMobileLogoutLogin; any other class must be an AbsDialog with a (Context)
        // constructor. Reflection errors are only printed, and this dialog closes in every case.
        Class<?> previousPage = LoginUtils.popPage();
        if (previousPage != null) {
            try {
                if ("com.alipay.sdk.auth.AuthActivity".equals(previousPage.getName())) {
                    LoginUtils.getInstance().handleMobileLogoutLogin(mContext, mLoginCallback);
                } else {
                    AbsDialog dialog = (AbsDialog) previousPage.getConstructor(Context.class).newInstance(mContext);
                    Log.e("previousPage", "login-previousPage: " + previousPage.getName());
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    @Click("iv_login_kefu")
    private void service(View view) {
        Intent intent = new Intent(mContext, CSServerActivity.class);
        mContext.startActivity(intent);
    }

    @Click("img_register_refresh_account")
    private void refreshUsername(View view) {
        // Math.random() * 1e9 truncated to int gives 0 to 999,999,999, so the username can have
        // fewer than nine digits.
        String user = String.valueOf((int) (Math.random() * 1e9));
        mAutoUser = user;
        mEtUsername.setText(user);
    }

    @Click("img_register_refresh_pwd")
    private void refreshPwd(View view) {
        int randomNumber = nextRandomPwd();
        mEtPassword.setText(String.valueOf(randomNumber));
    }

    /**
     * nextInt(900000) returns 0 to 899,999, so the result is always a six-digit number from
     * 100,000 to 999,999.
     */
    private static int nextRandomPwd() {
        return 100000 + PWD_RANDOM.nextInt(900000);
    }

    /**
     * Both agreement links share this handler; a label containing "隐私" opens the privacy agreement
     * ("ysxy"), and any other label opens the user agreement ("yhxy").
     */
    @Click({"tv_register_jq_protocol", "tv_register_ys_protocol"})
    private void protocol(View view) {
        String type = "yhxy";
        if (((TextView) view).getText().toString().contains("隐私")) {
            type = "ysxy";
        }
        showNoticeDialog(type);
    }

    /**
     * QR-code login skips the consent check; the plain WeChat route requires it. Both routes need
     * a network connection.
     */
    private void wechatLogin(boolean scanQrCode) {
        if (!scanQrCode && !mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        if (!NetWorkUtil.isConnected(mContext)) {
            CommonUtil.showToast(mContext, "网络请求失败，请检查网络!");
            return;
        }

        // For QR login this dialog is pushed onto the stack and closed before the WeChat flow
        // starts, so back can reopen it.
        if (scanQrCode) {
            if (!LoginUtils.containsPage(RegisterDialog.class)) {
                LoginUtils.pushPage(RegisterDialog.class);
            }
            dismiss();
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("nickname", "");
        ext.put("login_type", scanQrCode ? "微信二维码登录" : "微信登录");
        ext.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click", 0, "", scanQrCode ? "微信二维码登录" : "微信登录", true), ext);
        // On success the WeChat result goes to a new LoginDialog tagged "wx" and this dialog
        // closes. A cancel is reported with code -1, and a failure passes its code and message
        // through.
        WechatLoginUtil.doWechatLogin(mContext, scanQrCode, mLoginCallback, new WechatLoginCallback() {
            @Override
            public void onLoginWechatSuccess(HashMap<String, String> result) {
                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);

                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setLoginCallback(mLoginCallback);
                loginDialog.wechatLogin(CSGameSDK.mContext, result, "wx");
                RegisterDialog.this.dismiss();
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

        // This check runs after doWechatLogin has been started; without WeChat installed, this
        // dialog is closed.
        if (!WechatLoginUtil.isWXInstalled()) {
            dismiss();
        }
    }

    /**
     * 注册
     */
    @Click("btn_register")
    private void register(View v) {
        // Order matters: the network and consent checks and the click report come before the
        // asynchronous emulator check, and the captcha choice is made only once that check
        // answers.
        if (!NetWorkUtil.isConnected(mContext)) {
            CommonUtil.showToast(mContext, "网络请求失败，请检查网络!");
            return;
        }
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            ReportCenterManager.getInstance().reportEvent(new EventItem(178, "registration_register", 1, "", "账号注册，未勾选同意用户协议", true), null);
            return;
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("nickname", mEtUsername.getText().toString().trim());
        ext.put("register_type", "账号密码");
        ext.put("phone", "");
        ext.put("account", mEtUsername.getText().toString().trim());
        ReportCenterManager.getInstance().reportEvent(new EventItem(421, "register_click", 0, "", mEtUsername.getText().toString().trim(), true), ext);
        // A limited device gets a toast and a failure report and never reaches the request.
        EmulatorDetector.isRegisterLimited(getContext(),new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean has) {
                if (has) {
                    Toast.makeText(getContext(), "暂不支持模拟器", Toast.LENGTH_SHORT).show();
                    ReportCenterManager.getInstance().reportEvent(new EventItem(178, "registration_register", 1, "", "账号注册，暂不支持模拟器", true), null);
                    return;
                }
                // Captcha type 0 registers directly, 2 uses a word captcha, 3 uses a math captcha,
                // and any other value uses a block puzzle. Each captcha stores its result in
                // captcha_data and then calls register().
                int type = EmulatorDetector.getCaptcha_type();
                Log.e("TAG","captcha_type:"+type);
                if (type == 0) {
                    register();
                } else if (type == 2){
                    wordCaptchaDialog = new WordCaptchaDialog(mContext);
                    wordCaptchaDialog.setOnResultsListener(new WordCaptchaDialog.OnResultsListener() {
                        public void onResultsClick(String result) {
                            captcha_data = result;
                            register();
                        }
                    });
                    wordCaptchaDialog.show();
                }else if (type == 3){
                    mathDialog = new MathDialog(mContext);
                    mathDialog.setOnResultsListener(new MathDialog.OnResultsListener() {
                        public void onResultsClick(String result) {
                            captcha_data = result;
                            register();
                        }
                    });
                    mathDialog.show();
                } else{
                    blockPuzzleDialog = new BlockPuzzleDialog(mContext);
                    blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                        public void onResultsClick(String result) {
                            captcha_data = result;
                            register();
                        }
                    });
                    blockPuzzleDialog.show();
                }
            }
        });
    }
    /**
     * The captcha dialog currently shown, if any; each registration attempt replaces the
     * reference.
     */
    private BlockPuzzleDialog blockPuzzleDialog;
    private WordCaptchaDialog wordCaptchaDialog;
    private MathDialog mathDialog;
    /**
     * Sends the actual registration request; it runs only after the emulator check and any captcha
     * have passed.
     */
    private void register() {
        final String userName = mEtUsername.getText().toString().trim();

        // checkUserName returns a filtered name; any difference from the input means blocked
        // characters, and the request is not sent.
        String userNameRet = RegisterRequest.checkUserName(userName);
        if (!userName.equals(userNameRet)) {
            CommonUtil.showMessage(mContext, "用户名包含屏蔽字符，请重新输入");
            return;
        }
        AppUtil.appBehavior("5", "点确认注册", "");
        final String password = mEtPassword.getText().toString().trim();
        boolean isAutoReg = false;
        // The registration counts as automatic only when the username still equals the last
        // generated one; a user who edits the field turns this off.
        if (userName.equals(mAutoUser)) {
            isAutoReg = true;
        }
        ReportCenterManager.getInstance().reportEvent(new EventItem(178, "registration_register", 0, "", "打开‘账号注册’界面后，点击‘注册’时上报,验证方式：" + EmulatorDetector.getCaptcha_type(), true), null);
        // The captcha type is read again here, and the request includes captcha_data.
        RegisterRequest.register(mContext, userName, password, isAutoReg, EmulatorDetector.getCaptcha_type(), captcha_data, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                Response response = JSON.parseObject(jsonStr, Response.class);
                int action = 0;
                // Code "1" means success: the account is recorded and saved, a screenshot of this
                // dialog is taken, and the dialog closes before the automatic login.
                if (response.getCode().equals("1")) {
                    CSMediaUtil.getInstance().regist(mContext, userName, "username", null);
                    CommonUtil.saveAccount(new Account(userName, password), "csregister");
					ScreenUtils.getInstance().screenShot(mContext, RegisterDialog.this);
                    dismiss();
                    toLogin(userName, password);
                } else {
                    // On failure, action 1 marks the result report, and fresh random credentials
                    // replace the ones that were rejected.
                    action = 1;
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        CommonUtil.showMessage(mContext, response.getMsg());
                    }
                    generateRandomInfo(); //重新生成一个随机数
                }
                // Failure reasons carry the server message, for example "userName=12345&msg=…";
                // success reports only the username.
                String reason = action == 1 ? "userName=" + userName + "&msg=" + response.getMsg() : userName;
                ReportCenterManager.getInstance().reportEvent(new EventItem(179, "registration_register_result", action, CSGameSDK.defaultSDK().getChannel(mContext), reason, true), null);
            }

            // A cancelled request is reported as a failed registration, but nothing is sent to
            // mLoginCallback.
            @Override
            public void onCancel() {
                ReportCenterManager.getInstance().reportEvent(new EventItem(179, "registration_register_result", 1, CSGameSDK.defaultSDK().getChannel(mContext), "userName=" + userName + "&msg=注册失败", true), null);

            }
        });
    }


    /**
     * 生成随机用户名和密码
     */
    private void generateRandomInfo() {

        //随机生成用户名
        int randomNumber = (int) (Math.random() * 1e9);
        // Regenerates both values together and updates mAutoUser, so a retry after a server
        // rejection still counts as automatic registration.
        int randomPwd = nextRandomPwd();
        String user = String.valueOf(randomNumber);
        mAutoUser = user;
        mEtUsername.setText(user);
        mEtPassword.setText(String.valueOf(randomPwd));
    }

    /**
     * 显示协议内容弹窗
     */
    private void showNoticeDialog(String type) {
        // Opens the agreement text for the given type code.
        Agreement agreement = new Agreement(getContext(), type);
        agreement.show();
    }


    /**
     * 跳转到账号登录界面
     *
     * @param username
     * @param password
     */
    private void toLogin(String username, String password) {
        // Uses the SDK-wide context and game parameters rather than this dialog's context, because
        // the dialog has already been dismissed.
        LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
        loginDialog.setmGameParams(CSGameSDK.mGameParams);
        loginDialog.setCallback(mLoginCallback);
        loginDialog.setLoginCallback(mLoginCallback);
        // Logs in with the newly registered credentials; the last argument is 0.
        loginDialog.login(CSGameSDK.mContext, username, password, 0);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is reported to the callback as a cancel with code -1, then handled by the
        // superclass as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginCallback != null) {
                mLoginCallback.onFailure(-1, "用户按返回键取消");
            }
        }

        return super.onKeyDown(keyCode, event);
    }


}
