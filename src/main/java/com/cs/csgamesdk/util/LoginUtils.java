/*
 * Chooses and opens the SDK's login screen for each login request and remembers which screen the
 * user came from. handleAutoLogin reads the saved login_type, user name, password and fromLogout
 * marker through SharedPreferenceUtil. From those it routes to the password path, the mobile path,
 * the one-key path through ShanyanSDKUtil, or the register or login dialog. The show methods set
 * fromPageType, and the register, login and mobile dialogs are kept in the singleton's fields,
 * which isLoginDialogShowing and release inspect. backToOtherLogin maps a PageType back to the
 * matching show method. The saved-credential paths wait 1.5 s on a loading dialog before calling
 * LoginDialog.login.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.cs.csgamesdk.dialog.AbsDialog;
import com.cs.csgamesdk.dialog.LoginDialog;
import com.cs.csgamesdk.dialog.MobileLoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.wechat.WechatLoginCallback;
import com.cs.csgamesdk.wechat.WechatLoginUtil;
import com.cs.csgamesdk.widget.CSLoginLoadDialog;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class LoginUtils {


    /**
     * firstPageType  首次进入的页面
     * fromPageType   来源页面埋点
     * pageStack:页面栈
     */

    public static PageType firstPageType;
    /**
     * Static and shared by every caller. firstPageType is set by handleAutoLogin and
     * handleMobileLogoutLogin to the page first opened. fromPageType is overwritten by
     * showRegisterDialog, showLoginDialog, showMobileLoginDialog, handlePasswordLogin and
     * handleMobileLogin with the page they open.
     */
    public static PageType fromPageType;
    /**
     * Last-in-first-out record of page classes, touched only by the static push, pop, peek,
     * contains and clear methods below; Stack's own methods are synchronized.
     */
    private static Stack<Class<?>> pageStack = new Stack<>();

    /**
     * volatile so that the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile LoginUtils instance;
    /**
     * The dialog of each kind most recently opened by this class; isLoginDialogShowing and release
     * look only at these three. LoginDialogs built as locals in the Wechat and delayed-login paths
     * are not stored here.
     */
    private LoginDialog loginDialog;
    private RegisterDialog registerDialog;
    private MobileLoginDialog mobileLoginDialog;

    /**
     * 第三方登录
     */
    List<LoginMenuItem> item = new ArrayList<LoginMenuItem>();

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static LoginUtils getInstance() {
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    private LoginUtils() {
    }


    /**
     * Builds third-party login entries from the CSGameSDK flags. With isWechatQrcodeLogin false
     * the list can hold ids 5, 6 and 7 in that order; with true the two Wechat entries are left
     * out, so it holds at most id 7. Example: both flags set, a normal call caches [5, 6, 7] in
     * item and a later QR call returns a new [7]. The flags are read only while item is empty;
     * once it has entries, later flag changes do not show in it.
     */
    public List<LoginMenuItem> getOtherLoginList(Context mContext, boolean isWechatQrcodeLogin) {


        // A non-empty list is returned as is unless in QR mode, so entries are built once and the
        // same list object is shared with every caller. QR mode builds its own list each time.
        if (item.size() > 0 && !isWechatQrcodeLogin) {
            return item;
        }
        List<LoginMenuItem> list = isWechatQrcodeLogin ? new ArrayList<LoginMenuItem>() : item;
        if (CSGameSDK.hasWechatLogin && !isWechatQrcodeLogin) {
            list.add(new LoginMenuItem(5, ResourceUtil.getDrawableId(mContext, "cs_bind_wechat"), "微信登录"));
            list.add(new LoginMenuItem(6, ResourceUtil.getDrawableId(mContext, "cs_wechat_qrcode"), "扫码登录"));
        }

        if (CSGameSDK.hasDouyinLogin) {
            list.add(new LoginMenuItem(7, ResourceUtil.getDrawableId(mContext, "cs_bind_douyin"), "抖音登录"));
        }

        return list;
    }

    /**
     * 入栈 出栈 检查
     * @param pageClass
     */
    public static void pushPage(Class<?> pageClass) {
        pageStack.push(pageClass);
    }

    /**
     * Returns null on an empty stack instead of throwing EmptyStackException.
     */
    public static Class<?> popPage() {
        if (!pageStack.isEmpty()) {
            return pageStack.pop();
        }
        return null;
    }

    /**
     * Same empty-stack rule as popPage: null, not an exception.
     */
    public static Class<?> peekPage() {
        if (!pageStack.isEmpty()) {
            return pageStack.peek();
        }
        return null;
    }

    public static boolean containsPage(Class<?> pageClass) {
        return pageStack.contains(pageClass);
    }

    public static void clearPageStack() {
        pageStack.clear();
    }


    /**
     * 检查登录弹窗状态
     *
     * @return
     */
    public boolean isLoginDialogShowing() {

        // A null field counts as not showing, so before any dialog is opened this returns false.
        if ((registerDialog != null && registerDialog.isShowing()) || (loginDialog != null && loginDialog.isShowing()) || (mobileLoginDialog != null && mobileLoginDialog.isShowing())) {
            return true;
        }

        return false;
    }


    /**
     * 处理自动登录
     *
     * @param mContext
     * @param mLoginCallback
     */
    public void handleAutoLogin(Context mContext, CSCallback<LoginResponse> mLoginCallback) {

        // A repeat call while a stored dialog is showing is reported with status 1 and dropped
        // before the callback is saved, so the earlier call's callback stays in
        // CSGameSDK.loginResponseCSCallback.
        if (isLoginDialogShowing()) {
            ReportCenterManager.getInstance().reportEvent(new EventItem(389, "call_login_start", 1, "", "重复调用", true), null);
            return;
        }

        // Saved globally before any path runs, replacing the callback of an earlier call.
        CSGameSDK.loginResponseCSCallback = mLoginCallback;

        ReportCenterManager.getInstance().reportEvent(new EventItem(389, "call_login_start", 0, "", "", true), null);

        // 判断是否是一键登录退出的
        CSGameSDK.isMobileLogout = "1".equals(DevicesUtil.loadGradleConfig(mContext, "capr"));


        // Each preference defaults to an empty string; a login_type other than "password" or
        // "mobile" falls through to the final else branch.
        String user_type = (String) SharedPreferenceUtil.getPreference(mContext, "login_type", "");
        String userName = (String) SharedPreferenceUtil.getPreference(mContext, "userName", "");
        String password = (String) SharedPreferenceUtil.getPreference(mContext, "loginpassword", "");

        // 先走密码登录
        if ("password".equals(user_type) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            // Both password checks run before the mobile branch. A saved password type reaches the
            // branches below only when a name or password is empty and fromLogout is not "true".
            handlePasswordLogin(mContext, mLoginCallback);
            return;
        }

        // 密码账户退出登录后再次登录
        if ("password".equals(user_type) && "true".equals(SharedPreferenceUtil.getPreference(mContext, "fromLogout", "false"))) {
            // Reached only if a saved name or password is empty; handlePasswordLogin then sees
            // fromLogout "true", resets it and shows the plain login dialog.
            handlePasswordLogin(mContext, mLoginCallback);
            return;
        }

        // 处理一键登录或密码登录 或 第一次弹出手机登录 或 手机登录关闭登录默认跳转到某些页面
        if ("mobile".equals(user_type)) {
            //手机号登录
            LoginUtils.firstPageType = PageType.MOBILE_LOGIN;
            // handleMobileLogin may still call handleMobileLogoutLogin, which overwrites
            // firstPageType with MOBILE_ONE_KEY_LOGIN or MOBILE_LOGIN.
            handleMobileLogin(mContext, mLoginCallback);
        } else if (CSGameSDK.isMobileLogout) {

            //默认走一键登录
            handleMobileLogoutLogin(mContext, mLoginCallback);
        } else {
            // 走密码的帐户列表弹出登录框

            if ("password".equals(user_type)) {
                //密码帐户列表登录
                LoginUtils.firstPageType = PageType.LOGIN;
                // Reached when the type is password, a credential is empty, fromLogout is not
                // "true" and isMobileLogout is false; handlePasswordLogin then opens the login
                // dialog because a credential is empty.
                handlePasswordLogin(mContext, mLoginCallback);
            } else {
                //默认走首次登录的弹出注册页，如果配置了走帐户列表弹窗则走帐户列表弹窗
                if (!CSGameSDK.isAcountType && CommonUtil.getLastAccountFormGameid("cslogin") == null) {
                    // The register page opens only when isAcountType is false and
                    // getLastAccountFormGameid finds no saved account for "cslogin"; otherwise the
                    // account-list login dialog opens.
                    LoginUtils.firstPageType = PageType.REGISTER;
                    showRegisterDialog(mContext, mLoginCallback);
                } else {
                    LoginUtils.firstPageType = PageType.LOGIN;
                    showLoginDialog(mLoginCallback);
                }
            }
        }
    }



    /**
     * 处理各个弹窗的切换
     *
     * @param mContext
     * @param dialog
     * @param fromPageType
     * @param mLoginCallback
     */
    public void backToOtherLogin(Context mContext, AbsDialog dialog, PageType fromPageType, CSCallback<LoginResponse> mLoginCallback) {
        // Only the five listed PageType values do anything; any other value returns without
        // opening a page. The parameter shadows the static fromPageType. The dialog argument is
        // used only for SCAN_LOGIN, where wechatLogin dismisses it.
        switch (fromPageType) {
            case LOGIN:
                showLoginDialog(mLoginCallback);
                break;

            case SCAN_LOGIN:
                wechatLogin(mContext, dialog,true, mLoginCallback);
                break;

            case MOBILE_LOGIN:
                showMobileLoginDialog(mContext, mLoginCallback);
                break;

            case REGISTER:
                showRegisterDialog(mContext, mLoginCallback);
                break;

            case MOBILE_ONE_KEY_LOGIN:
                handleMobileLogoutLogin(mContext, mLoginCallback);
                break;
        }
    }


    /**
     * 处理微信登录
     *
     * @param mContext
     * @param mLoginCallback
     */
    public void wechatLogin(Context mContext, AbsDialog dialog,boolean isQrCode, CSCallback<LoginResponse> mLoginCallback) {
        // In QR mode the calling dialog closes before the Wechat flow starts. In app mode it stays
        // open until success, or closes right after doWechatLogin returns when isWXInstalled is
        // false.
        if (isQrCode) {
            dialog.dismiss();
        }

        // Nickname and phone are sent empty; only login_type and the event label change with
        // isQrCode.
        Map<String, Object> extra = new HashMap<>();
        extra.put("nickname", "");
        extra.put("login_type", isQrCode ? "微信二维码登录" : "微信登录");
        extra.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click", 0, "", isQrCode ? "微信二维码登录" : "微信登录", true), extra);

        WechatLoginUtil.doWechatLogin(mContext, isQrCode,mLoginCallback, new WechatLoginCallback() {
            @Override
            public void onLoginWechatSuccess(HashMap<String, String> pairs) {
                // On success a new LoginDialog bound to CSGameSDK.mContext, not mContext,
                // completes the login with the returned pairs and type "wx". It is a local, so
                // isLoginDialogShowing and release do not track it.
                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setLoginCallback(mLoginCallback);
                loginDialog.wechatLogin(CSGameSDK.mContext, pairs, "wx");
                dialog.dismiss();

            }

            @Override
            public void onLoginWechatCancel() {
                // Cancel and failure only forward to the caller's callback, cancel as code -1; no
                // dialog is dismissed here.
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(-1, "微信登录取消");
                }
            }

            @Override
            public void onLoginWechatFailed(int errorCode, String errorMsg) {
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(errorCode, errorMsg);
                }
            }
        });
        // 关闭本对话框
        if (!WechatLoginUtil.isWXInstalled()) {
            dialog.dismiss();
        }
    }


    /**
     * 打开注册dialog
     *
     * @param mContext
     * @param mLoginCallback
     */
    private void showRegisterDialog(Context mContext, CSCallback<LoginResponse> mLoginCallback) {
        // Every call builds a new RegisterDialog and replaces the stored reference.
        LoginUtils.fromPageType = PageType.REGISTER;

        registerDialog = new RegisterDialog(mContext);
        registerDialog.setLoginCallback(mLoginCallback);
        registerDialog.show();
    }

    /**
     * 打开登录dialog
     *
     * @param mLoginCallback
     */
    private void showLoginDialog(CSCallback<LoginResponse> mLoginCallback) {
        LoginUtils.fromPageType = PageType.LOGIN;

        // Built on the global CSGameSDK.mContext, since this method takes no context.
        loginDialog = new LoginDialog(CSGameSDK.mContext);
        loginDialog.setLoginCallback(mLoginCallback);
        loginDialog.show();

    }

    /**
     * 走一键登录逻辑
     *
     * @param mContext
     * @param mLoginCallback
     */
    public void handleMobileLogoutLogin(Context mContext, CSCallback<LoginResponse> mLoginCallback) {

        // One-key login needs both ShanyanSDKUtil.OPEN and a saved cs_has_sim of true. The
        // preference defaults to false, so with no saved value the SMS dialog opens. The cast
        // expects the stored value to be a Boolean.
        if (ShanyanSDKUtil.OPEN && (boolean) SharedPreferenceUtil.getPreference(mContext, "cs_has_sim", false)) {
            LoginUtils.firstPageType = PageType.MOBILE_ONE_KEY_LOGIN;
            ShanyanSDKUtil.openLoginActivity(mContext,mLoginCallback);
        } else {
            //走短信登录逻辑
            LoginUtils.firstPageType = PageType.MOBILE_LOGIN;
            showMobileLoginDialog(mContext, mLoginCallback);
        }
    }

    public void showMobileLoginDialog(Context mContext, CSCallback<LoginResponse> mLoginCallback) {
        LoginUtils.fromPageType = PageType.MOBILE_LOGIN;
        // A showing dialog is reused; otherwise a new one is built for this context and callback.
        if (mobileLoginDialog == null || !mobileLoginDialog.isShowing()) {
            mobileLoginDialog = new MobileLoginDialog(mContext);
            mobileLoginDialog.setLoginCallback(mLoginCallback);
        }

        // Example: a dialog already showing is neither rebuilt nor shown again, and it keeps its
        // original callback even if mLoginCallback differs.
        if (mobileLoginDialog != null && !mobileLoginDialog.isShowing()){
            mobileLoginDialog.show();
        }
    }


    /**
     * 处理 密码登录
     *
     * @param mContext
     * @param mLoginCallback
     */
    private void handlePasswordLogin(Context mContext, CSCallback<LoginResponse> mLoginCallback) {
        String password;
        String user_name;

        LoginUtils.fromPageType = PageType.LOGIN;

        user_name = (String) SharedPreferenceUtil.getPreference(mContext, "userName", "");
        password = (String) SharedPreferenceUtil.getPreference(mContext, "loginpassword", "");

        // 如果是退出过来的
        if ("true".equals(SharedPreferenceUtil.getPreference(mContext, "fromLogout", "false"))
                || TextUtils.isEmpty(user_name) || TextUtils.isEmpty(password)) {
            // Resetting fromLogout means only the first login after a logout skips auto-login. The
            // flag is also written when it was already "false" and a credential was empty.
            SharedPreferenceUtil.savePreference(mContext, "fromLogout", "false");
            loginDialog = new LoginDialog(mContext);
            loginDialog.setLoginCallback(mLoginCallback);
            loginDialog.show();
        } else {
            // 延时自动登录

            final CSLoginLoadDialog csLoginLoadDialog = new CSLoginLoadDialog(mContext, user_name, mLoginCallback);
            // Not cancelable, so the back key cannot close it. The timer below logs in only if
            // this dialog is still showing, so if anything dismisses it within 1.5 s, no login
            // request is sent.
            csLoginLoadDialog.setCancelable(false);
            csLoginLoadDialog.show();
            // Tick interval equals the total and onTick is empty, so only onFinish matters, about
            // 1500 ms after start(). The timer is a local and cannot be cancelled from elsewhere.
            CountDownTimer timer = new CountDownTimer(1500L, 1500L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (csLoginLoadDialog.isShowing()) {
                        csLoginLoadDialog.dismiss();
                        LogUtil.d("dddddd:" + mLoginCallback);
                        LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                        loginDialog.setmGameParams(CSGameSDK.mGameParams);
                        loginDialog.setCallback(mLoginCallback);
                        loginDialog.setLoginCallback(mLoginCallback);
                        // The stored name and password go to LoginDialog.login with mode 0; this
                        // dialog is a local and is not kept in the loginDialog field.
                        loginDialog.login(CSGameSDK.mContext, user_name, password, 0);
                    }
                }
            };
            timer.start();
        }
    }


    /**
     * 处理手机号登录
     *
     * @param mContext
     * @param mLoginCallback
     */
    private void handleMobileLogin(Context mContext, CSCallback<LoginResponse> mLoginCallback) {

        // 如果开启了关闭登录,默认跳转密码登录
        String userName;
        String accessToken;
        String from_sms_status;
        // A "1" in the privacy config's login_mobile_close sends mobile users to the password
        // path; a null data object keeps the mobile path.
        if (PrivacyBean.getInstance().getData() != null &&
                "1".equals(PrivacyBean.getInstance().getData().getLogin_mobile_close())) {
            handlePasswordLogin(mContext, mLoginCallback);
            return;
        }

        LoginUtils.fromPageType = PageType.MOBILE_LOGIN;
        // 如果是退出过来的
        from_sms_status = (String) SharedPreferenceUtil.getPreference(mContext, "fromLogout", "false");
        // After a logout the SMS dialog is shown at once and fromLogout is reset. The stored
        // mobileLoginDialog is replaced without the isShowing check that showMobileLoginDialog
        // uses.
        if ("true".equals(from_sms_status)) {
            SharedPreferenceUtil.savePreference(mContext, "fromLogout", "false");

            mobileLoginDialog = new MobileLoginDialog(mContext);
            mobileLoginDialog.setLoginCallback(mLoginCallback);
            mobileLoginDialog.show();
        } else {
            // 自动登录
            userName = (String) SharedPreferenceUtil.getPreference(mContext, "mobile_user", "");
            accessToken = (String) SharedPreferenceUtil.getPreference(mContext, "accessToken", "");
            // 如果access token和userName都为空 走一键登录或短信登录
            if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(accessToken)) {
                // With neither a saved mobile user nor an access token, it falls back to one-key
                // or SMS login.
                handleMobileLogoutLogin(mContext, mLoginCallback);
            } else if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(accessToken)) {
                // A token without a user name logs in immediately with mode 3 and empty
                // credentials, skipping the 1.5 s loading dialog; the token itself is not passed
                // here.
                LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setLoginCallback(mLoginCallback);
                loginDialog.login(CSGameSDK.mContext, "", "", 3);
            } else {
                // With a saved user name, the same 1.5 s delayed path as password login runs. It
                // shows userName, then calls login with mode 3 and empty credentials.
                final CSLoginLoadDialog csLoginLoadDialog = new CSLoginLoadDialog(mContext, userName, mLoginCallback);
                csLoginLoadDialog.setCancelable(false);
                csLoginLoadDialog.show();
                CountDownTimer timer = new CountDownTimer(1500L, 1500L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (csLoginLoadDialog.isShowing()) {
                            csLoginLoadDialog.dismiss();
                            LogUtil.d("dddddd:" + mLoginCallback);
                            LoginDialog loginDialog = new LoginDialog(CSGameSDK.mContext);
                            loginDialog.setmGameParams(CSGameSDK.mGameParams);
                            loginDialog.setCallback(mLoginCallback);
                            loginDialog.setLoginCallback(mLoginCallback);
                            loginDialog.login(CSGameSDK.mContext, "", "", 3);
                        }
                    }
                };
                timer.start();
            }

        }
    }


    /**
     * Dismisses only those of the three stored dialogs that are showing; the fields keep their
     * references.
     */
    public void release() {

        if (registerDialog != null && registerDialog.isShowing()) registerDialog.dismiss();
        if (loginDialog != null && loginDialog.isShowing()) loginDialog.dismiss();
        if (mobileLoginDialog != null && mobileLoginDialog.isShowing()) mobileLoginDialog.dismiss();


    }

    public int getWidth(Context mContext) {

        // 268 when there are no third-party entries, 330 otherwise. Calling getOtherLoginList with
        // false fills and caches item on first use.
        int width = 268;
        if (getOtherLoginList(mContext,false).size() > 0) width = 330;

        return width;
    }

}
