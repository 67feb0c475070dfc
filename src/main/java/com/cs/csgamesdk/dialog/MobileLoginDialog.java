/*
 * Shows a phone-number login dialog where the user enters a number, requests an SMS code, ticks
 * the agreement box and submits, which hands the number and code to a new LoginDialog. initViews
 * fills the fields and builds the agreement sentence with two tappable links. It also fills a grid
 * of other login entries whose clicks route to the account, register, one-key, wechatLogin or
 * DouyinLoginUtil flows. Before switching to another dialog, most routes push this class onto the
 * LoginUtils page stack; back here pops that stack and rebuilds the previous dialog by reflection.
 * Every route passes mLoginCallback forward so the result reaches the same caller.
 */
package com.cs.csgamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import android.widget.TextView;

import com.cs.csgamesdk.adapter.LoginMenuItemAdapter;
import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.http.action.SmsGCAction;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.PageType;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.douyinlogin.DouyinLoginCallback;
import com.cs.douyinlogin.DouyinLoginUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Content("cs_dialog_mobile_login")
public class MobileLoginDialog extends AbsDialog {

    @ViewField("et_mobile")
    private EditText mEtMobile;

    @ViewField("et_code")
    private EditText mEtCode;

    @ViewField("tv_mobile_auth_code")
    private Button mBtnCode;

    @ViewField("tv_mobile_auth_login")
    private Button mBtnLogin;

    @ViewField("tv_have_account")
    private TextView tv_hAccount;

    @ViewField("tv_other_login")
    private TextView tv_other_login;
    @ViewField("cdl_gv")
    private GridView cdl_gv;

    /**
     * Agreement checkbox; it gates code login, DouyinLoginUtil login and the false branch of
     * wechatLogin, and every change is persisted through SpConfig.
     */
    @ViewField("cbx_register_jq_procotol")
    private CheckBox mCheckBox;

    @ViewField("iv_back")
    private ImageView iv_back;

    private List<LoginMenuItem> item = new ArrayList<>();

    /**
     * May be null, so each direct call in this class checks it first, while dialogs launched from
     * here receive it as is.
     */
    private CSCallback<LoginResponse> mLoginCallback;

    /**
     * Created once in initViews with a 60000 ms span and a 1000 ms tick bound to the code button,
     * and started only from the SmsGCAction result listener, so a rejected number never starts the
     * countdown.
     */
    private AuthCodeTimer mTimer;
    private Context mContext;

    /**
     * The second argument is the LoginUtils width divided by 324 as a float; a width of 648 gives
     * 2.0f.
     */
    public MobileLoginDialog(Context context) {
        super(context,LoginUtils.getInstance().getWidth(context)/BASE_WIDTH_DP);
        mContext = context;
    }

    /**
     * Call before the user acts; otherwise every flow launched from here carries a null callback
     * and cancellations are not reported.
     */
    public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
        mLoginCallback = loginCallback;
    }
    /**
     * Record of the last reported key for onKeyDown; -1 matches no key code KeyEvent produces, so
     * the first non-DEL key is always reported.
     */
    private int lastKeyCode = -1;
    private long lastKeyTime = 0;
    private static final long KEY_DEBOUNCE_INTERVAL = 60 * 1000; // 60秒防抖间隔
    @Override
    protected void initViews() {
        ReportCenterManager.getInstance().reportEvent(new EventItem(191,  "mobile_login", 0, "", "", true), null);

        // Guarded so running initViews again on the same instance keeps the existing timer instead
        // of binding a second one to the same button.
        if (mTimer == null) {
            mTimer = new AuthCodeTimer(60000, 1000, mBtnCode);
        }
        // Prefills the stored number; the default is an empty string, so the null check only
        // matters if a null was stored.
        String account = (String) SharedPreferenceUtil.getPreference(mContext, "phone_login_account", "");
        if (account != null) {
            mEtMobile.setText(account);
        }
        // With no page on the stack there is nothing to go back to, so the arrow is hidden with
        // INVISIBLE, which keeps its space in the layout.
        if(LoginUtils.peekPage()==null){
            iv_back.setVisibility(View.INVISIBLE);
        }
        if (null != mEtCode) {
            mEtCode.setText("");
        }
        SpannableString spanName = new SpannableString("已有账号");
        spanName.setSpan(new UnderlineSpan(), 0, spanName.length(), 0);
        tv_hAccount.setText(spanName);
        // The sentence is built as one string and two sub-ranges become colored, clickable links;
        // the offsets come from the piece lengths, so changing a piece's text keeps the links
        // aligned as long as the append order stays the same.
        final TextView register_privacy_policy = findViewById(ResourceUtil.getId(mContext, "txt_register_agree"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text1 = "我已阅读并同意";
        String service_protocol = "《用户协议》";
        String text2 = "及";
        String privacy_protocol = "《隐私协议》";
        String text3 = "，未注册的手机号将自动注册";

        builder.append(text1);
        builder.append(service_protocol);
        builder.append(text2);
        builder.append(privacy_protocol);
        builder.append(text3);

        // text1 has 7 characters and service_protocol has 6, so the first link covers offsets 7 to
        // 13.
        int start_1 = text1.length();
        int end_1 = start_1 + service_protocol.length();

        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"cs_text_blue2"))), start_1, end_1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // updateDrawState removes the default link underline and zeroes the background, so only
        // the color span marks the link.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showNoticeDialog("yhxy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        builder.setSpan(clickableSpan1, start_1, end_1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The single-character text2 follows the first link, so the second link starts at 14 and
        // ends at 20.
        int start_2 = end_1 + text2.length();
        int end_2 = start_2 + privacy_protocol.length();

        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"cs_text_blue2"))), start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showNoticeDialog("ysxy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        builder.setSpan(clickableSpan2, start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps; the transparent highlight
        // keeps the tapped range from showing a selection color.
        register_privacy_policy.setText(builder);
        register_privacy_policy.setHighlightColor(Color.TRANSPARENT);
        register_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

        // Restores the saved agreement state; protocolChecked writes it back on every change.
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
        // The one-key button shows only when ShanyanSDKUtil.OPEN is true and the stored cs_has_sim
        // flag is true; if either is false it is removed with GONE.
        if(ShanyanSDKUtil.OPEN && (boolean) SharedPreferenceUtil.getPreference(getContext(), "cs_has_sim", false)){
            mBtnLogin.setVisibility(View.VISIBLE);
        }else {
            mBtnLogin.setVisibility(View.GONE);
        }
        ReportCenterManager.getInstance().reportEvent(new EventItem(422, "login_popup", 0, "", "手机登录", true), null);

        // This local shadows the field of the same name, and the click listener below reads this
        // local.
        List<LoginMenuItem> item = LoginUtils.getInstance().getOtherLoginList(mContext,false);
        if (item.size()>0) {
            // At most four columns: 3 entries give 3 columns, 6 entries give 4 columns over two
            // rows, and each column takes the screen width divided by that count; an empty list
            // goes to the else branch, so the division never sees zero.
            int gv_col = item.size() < 5 ? item.size() : 4;
            cdl_gv.setNumColumns(gv_col);
            cdl_gv.setColumnWidth(mContext.getResources().getDisplayMetrics().widthPixels/gv_col);
            cdl_gv.setVisibility(View.VISIBLE);
            tv_other_login.setVisibility(View.VISIBLE);
        }else {
            cdl_gv.setVisibility(View.GONE);
            tv_other_login.setVisibility(View.GONE);
        }
        cdl_gv.setAdapter(new LoginMenuItemAdapter(mContext,item));
        cdl_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the switch, so every branch, including types with no case, leaves the
                // origin recorded as mobile login.
                LoginUtils.fromPageType = PageType.MOBILE_LOGIN;
                // Types with no case here, such as 3, do nothing beyond setting fromPageType.
                switch (item.get(position).getLoginType()){
                    case 1:
                        // The clicked grid cell is passed as the view argument, which oneKeyLogin
                        // does not use.
                        oneKeyLogin(view);
                        break;
                    case 2:
                        account();
                        break;
                    case 4:
                        register();
                        break;
                    // Type 6 pushes this page and calls wechatLogin with true without checking the
                    // agreement; type 5 checks the agreement first and calls it with false without
                    // pushing.
                    case 6:
                        if (!LoginUtils.containsPage(MobileLoginDialog.class)) {
                            LoginUtils.pushPage(MobileLoginDialog.class);
                        }
                        LoginUtils.getInstance().wechatLogin(mContext,MobileLoginDialog.this,true,mLoginCallback);
                        break;
                    case 5:
                        if (!mCheckBox.isChecked()) {
                            CommonUtil.showToast(mContext, "请先同意用户协议");
                            return;
                        }
                        LoginUtils.getInstance().wechatLogin(mContext,MobileLoginDialog.this,false,mLoginCallback);
                        break;
                    case 7:
                        douyinLogin();
                        break;
                }
            }
        });
    }

    /**
     * Checks the agreement box, reports the click, then starts the DouyinLoginUtil login from an
     * Activity; success hands the returned user info to a new LoginDialog, and cancel or failure
     * go to mLoginCallback.
     */
    private void douyinLogin(){
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }

        Map<String, Object> extParams = new HashMap<>();
        extParams.put("nickname", "");
        extParams.put("login_type", "抖音登录");
        extParams.put("phone", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(423,  "login_click", 0, "", "抖音登录", true), extParams);

        // The login needs an Activity; when none is found the method returns without calling
        // mLoginCallback, so the caller gets no result.
        Activity mAct = ScreenUtils.getInstance().getForActivity(mContext);
        if(mAct == null){
            return;
        }
        DouyinLoginUtil.getInstance().login(mAct, new DouyinLoginCallback() {
            @Override
            public void onLoginDouyinSuccess(HashMap<String, String> userInfo) {
                // The follow-up dialog uses CSGameSDK.mContext and its game params rather than
                // this dialog's context, and this dialog is dismissed only after the hand-off
                // call.
                LoginDialog dialog = new LoginDialog(CSGameSDK.mContext);
                dialog.setmGameParams(CSGameSDK.mGameParams);
                dialog.setCallback(mLoginCallback);
                dialog.setLoginCallback(mLoginCallback);
                dialog.wechatLogin(CSGameSDK.mContext, userInfo, "douyin");
                dismiss();
            }

            @Override
            public void onLoginDouyinCancel() {
                // Cancellation is reported with code -1, the same code the back key uses.
                if (mLoginCallback!=null){
                    mLoginCallback.onFailure(-1, "抖音登录取消");
                }
            }

            @Override
            public void onLoginDouyinFailed(int code, String msg) {
                if (mLoginCallback!=null){
                    mLoginCallback.onFailure(code, msg);
                }
            }
        });
    }

    @Click("tv_mobile_auth_code")
    private void sendCode(View view) {
        goAuthCode();
    }

    /**
     * Dismisses first, then pushes this class once, with containsPage stopping a second stack
     * entry, so a back press in LoginDialog can rebuild this page.
     */
    @Click("tv_have_account")
    private void haveAccount(View view) {
        dismiss();
        LoginDialog dialog = new LoginDialog(getContext());
        dialog.setLoginCallback(mLoginCallback);
        if(!LoginUtils.containsPage(MobileLoginDialog.class)){
            LoginUtils.pushPage(MobileLoginDialog.class);
        }
        dialog.show();
    }

    /**
     * Pops the previous page and rebuilds it: class names containing "Dialog" are treated as
     * AbsDialog subclasses with a Context constructor, and a fresh instance is shown.
     */
    @Click("iv_back")
    private void back(View view) {
        Class<?> previousPage = LoginUtils.popPage();
        if(previousPage != null){
            try {
                if (previousPage.getName().contains("Dialog")) {
                    AbsDialog dialog = (AbsDialog) previousPage.getConstructor(Context.class).newInstance(mContext);
                    Log.e("previousPage", "mobile-previousPage: "+previousPage.getName());
                    dialog.show();
                }else if (previousPage.getName().equals("com.alipay.sdk.auth.AuthActivity")){
                    LoginUtils.getInstance().handleMobileLogoutLogin(mContext,mLoginCallback);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();

    }


    /**
     * Same hand-off pattern as haveAccount, with RegisterDialog as the target.
     */
    private void register() {
        dismiss();
        if(!LoginUtils.containsPage(MobileLoginDialog.class)){
            LoginUtils.pushPage(MobileLoginDialog.class);
        }
        RegisterDialog dialog = new RegisterDialog(getContext());
        dialog.setLoginCallback(mLoginCallback);
        dialog.show();
    }

    private void account() {
        dismiss();
        if(!LoginUtils.containsPage(MobileLoginDialog.class)){
            LoginUtils.pushPage(MobileLoginDialog.class);
        }
        LoginDialog dialog = new LoginDialog(getContext());
        dialog.setLoginCallback(mLoginCallback);
        dialog.show();
    }

    @Click("tv_mobile_auth_login")
    private void oneKeyLogin(View view) {
        dismiss();
        AppUtil.appBehavior("2", "点一键登录", "");
        if(!LoginUtils.containsPage(MobileLoginDialog.class)){
            LoginUtils.pushPage(MobileLoginDialog.class);
        }
        Class<?> previousPage = LoginUtils.peekPage();
        Log.e("previousPage", "mobile-previousPage: "+previousPage.getName());
        ShanyanSDKUtil.openLoginActivity(getContext(), mLoginCallback);
    }


    /**
     * Picks the agreement type from the tapped label's text: text containing 隐私 gets ysxy, and
     * anything else gets yhxy.
     */
    @Click({"tv_register_jq_protocol", "tv_register_ys_protocol"})
    private void protocol(View view) {
        TextView tv = (TextView) view;
        String content = tv.getText().toString();
        String type = "yhxy";
        if (content.contains("隐私")) {
            type = "ysxy";
        }
        showNoticeDialog(type);
    }

    @Click("iv_login_kefu")
    private void service(View view) {
        Intent intent = new Intent(mContext, CSServerActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Persisting on each change lets the next dialog start with the same state through
     * SpConfig.getProtocolState.
     */
    @CheckedChange("cbx_register_jq_procotol")
    private void protocolChecked(CompoundButton button, boolean checked) {
        SpConfig.storeProtocolState(mContext, checked);
    }

    /**
     * The agreement check comes first, then behavior and report events are sent before the code is
     * validated, so rejected attempts are still reported.
     */
    @Click("btn_login")
    private void mobileLogin(View view) {
        if (!mCheckBox.isChecked()) {
            CommonUtil.showToast(mContext, "请先同意用户协议");
            return;
        }
        AppUtil.appBehavior("11", "点手机登录", mEtMobile.getText().toString());

        Map<String, Object> extParams = new HashMap<>();
        extParams.put("nickname", mEtMobile.getText().toString());
        extParams.put("login_type", "手机登录");
        extParams.put("phone", mEtMobile.getText().toString());
        ReportCenterManager.getInstance().reportEvent(new EventItem(423,  "login_click", 0, "", "手机登录" + mEtMobile.getText().toString(), true), extParams);

        String code = mEtCode.getText().toString();
        // Only a code accepted by checkAuthCode saves the number under mobile and starts the login
        // with type 1; this dialog is handed to LoginDialog through disMissMobileDailog rather
        // than dismissed here.
        if (CommonUtil.checkAuthCode(mContext, code)) {
            SharedPreferenceUtil.savePreference(mContext, "mobile", mEtMobile.getText().toString());
            LoginDialog dialog = new LoginDialog(mContext);
            dialog.setmGameParams(CSGameSDK.mGameParams);
            dialog.setLoginCallback(mLoginCallback);
            dialog.setIsMobileLogin(true);
            dialog.login(mContext, mEtMobile.getText().toString(), code, 1);
            dialog.disMissMobileDailog(this);
        }
    }

    private void showNoticeDialog(String type) {
        new Agreement(getContext(), type).show();
    }

    /**
     * Reports the request, validates the number, then asks SmsGCAction for the graphic captcha and
     * SMS code; the countdown starts only in onResultsClick, so a rejected number leaves the
     * button free.
     */
    private void goAuthCode() {
        AppUtil.appBehavior("3", "点发送短信", mEtMobile.getText().toString());
        ReportCenterManager.getInstance().reportEvent(new EventItem(192,  "mobile_login_code", 0, "", "获取验证码", true), null);

        final String phone = mEtMobile.getText().toString();
        if (CommonUtil.checkPhone(mContext, phone)) {
            SmsGCAction.getInstance().getGraphicCapthaAndSmsCode(mContext, phone,
                "mobile_login_code_result", new SmsGCAction.OnResultsListener() {
                @Override
                public void onResultsClick() {
                    if (mTimer != null) {
                        mTimer.start();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press reports cancellation with -1 before the key is passed on; it is reported
        // again below like any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK){ //按返回键
            if(mLoginCallback != null){
                mLoginCallback.onFailure(-1, "用户按返回键取消");
            }
        }

        // Delete keys are never reported, so typing corrections does not produce events.
        if(keyCode != KeyEvent.KEYCODE_DEL){
            long currentTime = System.currentTimeMillis();
            // 1. keyCode与上一次不同，或已超过防抖间隔时才上报
            if (lastKeyCode != keyCode || (currentTime - lastKeyTime) >= KEY_DEBOUNCE_INTERVAL) {
                ReportCenterManager.getInstance().reportEvent(new EventItem(423,  "onKeyDown",
                                0,
                                "",
                                "账号登录页keyCode:" + keyCode,
                                true),

                        null);
                // 2. 更新上一次按键记录
                lastKeyCode = keyCode;
                lastKeyTime = currentTime;
            }
        }

        // Default handling still runs for every key, including back, after the reporting above.
        return super.onKeyDown(keyCode, event);
    }
}
