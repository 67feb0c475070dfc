/*
 * Runs full login flows against the fixture server and checks what reaches the TaldaLiaSDK host:
 * register then password login with a refusal, a login that survives a failing launch-notice
 * request, SMS-code login, the float entry and user center after login with its removal on logout
 * or switch, and Douyin authorization. The helper registerOnTheFirstPage accepts the protocol,
 * submits the prefilled registration and waits for the host to hear the login.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerFixture.await;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.cs.csgamesdk.dialog.LoginDialog;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.WebViewPreloadManager;
import com.cs.csgamesdk.widget.CSLoginSuccessDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.douyinlogin.DouyinLoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.ServerFixture;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
    private final TaldaLiaSDK host = TaldaLiaSDK.getInstance();
    private StandInServer server;
    private Activity activity;
    private M9377ChuangYueUser user;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = ServerFixture.start(activity);
        Map<String, String> channel = new HashMap<>();
        channel.put("game_id", "1001");
        host.init(activity, channel);
        // The host is a singleton, so fields left by an earlier test are cleared before each one.
        host.loginUserId = null;
        host.loginErrorMsg = null;
        user = new M9377ChuangYueUser(activity);
    }

    @After
    public void tearDown() {
        LoginUtils.getInstance().release();
        // The login entries are built once per process; a test's keys must not reach the next.
        LoginUtils.getInstance().getOtherLoginList(activity, false).clear();
        // Clears LoginUtils' page stack as well, so each test starts with no open pages.
        LoginUtils.clearPageStack();
        ServerFixture.stop(server);
    }

    private View view(Dialog page, String idName) {
        return page.findViewById(ResourceUtil.getId(activity, idName));
    }

    /**
     * Sets the field when text is non-null, then returns what it holds; with null it only reads.
     */
    private String type(Dialog page, String idName, String text) {
        TextView field = (TextView) view(page, idName);
        if (text != null) field.setText(text);
        return field.getText().toString();
    }

    /**
     * Registers the generated account on the first page; the page then logs it in.
     */
    private String registerOnTheFirstPage() throws Exception {
        user.login();
        Dialog page = ShadowDialog.getLatestDialog();
        ((CheckBox) view(page, "cbx_register_jq_procotol")).setChecked(true);
        // The registration page comes with a generated username, read here so the caller can log
        // in with it later.
        String name = type(page, "et_register_username", null);
        view(page, "btn_register").performClick();
        // Registration then logs the new account in, so the host receives a user id.
        await(() -> host.loginUserId != null);
        return name;
    }

    @Test
    public void registerThenLoginReachesTheHostAndAWrongPasswordIsRefused() throws Exception {
        String name = registerOnTheFirstPage();
        // The id the host got is the one the server issued for that name.
        assertEquals(server.userId(name), host.loginUserId);

        // After logout, the next login shows the login page, where a wrong password is typed.
        user.logout();
        user.login();
        Dialog page = ShadowDialog.getLatestDialog();
        type(page, "et_login_username", name);
        type(page, "et_login_password", "wrong1");
        view(page, "btn_login").performClick();

        await(() -> host.loginErrorMsg != null);
        assertEquals("密码错误", host.loginErrorMsg);
        // The refusal text reaches both the host's failure callback and a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // The same refusal on a page opened for a registration, with no login under way.
        ShadowToast.reset();
        CSGameSDK.loginResponseCSCallback = null;
        LoginDialog registering = new LoginDialog(activity);
        registering.setIsRegister(true);
        // With no pending login callback and the page in register mode, a refused login must still
        // show the same toast.
        registering.login(activity, name, "wrong2", 0);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginStillReachesTheHostWhenTheLaunchNoticeRequestFails() throws Exception {
        // The server address is kept so that a path can be appended to it once registration has
        // succeeded.
        String address = System.getProperty("sdk.server");
        user.login();
        Dialog page = ShadowDialog.getLatestDialog();
        ((CheckBox) view(page, "cbx_register_jq_procotol")).setChecked(true);
        view(page, "btn_register").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CSLoginSuccessDialog);

        // Appending /gone to sdk.server after the success dialog makes later requests fail, and
        // the host must still get the login.
        System.setProperty("sdk.server", address + "/gone");

        await(() -> host.loginUserId != null);
    }

    @Test
    public void smsCodeLoginFromThePhonePage() throws Exception {
        String phone = "13800001111";
        user.login();
        view(ShadowDialog.getLatestDialog(), "tv_have").performClick();
        // tv_have leads to the page with tv_phone_login, which opens the phone page.
        view(ShadowDialog.getLatestDialog(), "tv_phone_login").performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        ((CheckBox) view(page, "cbx_register_jq_procotol")).setChecked(true);
        type(page, "et_mobile", phone);
        view(page, "tv_mobile_auth_code").performClick();
        // The server records the code it would send, and the test reads it back instead of
        // receiving an SMS.
        await(() -> server.smsCode(phone) != null);

        type(page, "et_code", server.smsCode(phone));
        view(page, "btn_login").performClick();

        await(() -> host.loginUserId != null);
        assertEquals(server.userId(phone), host.loginUserId);
    }

    @Test
    public void loginShowsTheFloatEntryThatOpensTheLoggedInUserCenterAndLogoutRemovesIt() throws Exception {
        registerOnTheFirstPage();
        View decor = activity.getWindow().getDecorView();
        // After login, the float entry is added to the activity's decor view, where it is found by
        // ENTRY_TAG.
        await(() -> decor.findViewWithTag(FloatMenuManager.ENTRY_TAG) != null);

        decor.findViewWithTag(FloatMenuManager.ENTRY_TAG).performClick();
        Dialog center = ShadowDialog.getLatestDialog();
        WebView page = WebViewPreloadManager.getWebViewPre();
        assertTrue(center.isShowing());
        // The preloaded WebView is shown inside the user-center dialog rather than in a new one.
        assertSame(center.getWindow().getDecorView(), page.getRootView());
        String url = shadowOf(page).getLastLoadedUrl();
        // The center's URL carries the logged-in user id and access token.
        assertTrue(url.contains("userid=" + host.loginUserId) && url.contains("access_token=" + host.loginToken));

        user.logout();
        assertNull(decor.findViewWithTag(FloatMenuManager.ENTRY_TAG));
        int shown = ShadowDialog.getShownDialogs().size();
        user.showAccountCenter();
        // After logout, the entry is gone and showAccountCenter opens no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void switchingAccountsRemovesTheFloatEntry() throws Exception {
        registerOnTheFirstPage();
        View decor = activity.getWindow().getDecorView();
        await(() -> decor.findViewWithTag(FloatMenuManager.ENTRY_TAG) != null);

        user.switchLogin();

        // Switching accounts removes the entry at once, before any new login.
        assertNull(decor.findViewWithTag(FloatMenuManager.ENTRY_TAG));
    }

    @Test
    public void douyinEntryAsksDouyinAndItsCodeLogsTheChannelAccountIn() throws Exception {
        ServerFixture.metaData(activity).putString("douyinClientKey", "dy-key");
        // A new user rereads the meta-data, which enables the Douyin entry.
        user = new M9377ChuangYueUser(activity);
        // A stored account makes login open the login page, whose grid holds the Douyin entry.
        CommonUtil.saveLoginAccount(activity, "player1", "secret1", "cslogin");
        DouYinOpenApiFactory.lastRequest = null;
        user.login();
        Dialog page = ShadowDialog.getLatestDialog();
        ((CheckBox) view(page, "cbx_register_jq_procotol")).setChecked(true);
        ((GridView) view(page, "cdl_gv")).performItemClick(null, 0, 0);
        // Clicking the first grid entry sends a Douyin authorization request for the user_info
        // scope.
        assertEquals("user_info", DouYinOpenApiFactory.lastRequest.scope);

        Authorization.Response answer = new Authorization.Response();
        answer.authCode = "dy-code-1";
        // The answer carries the request's own state.
        answer.state = DouYinOpenApiFactory.lastRequest.state;
        DouyinLoginUtil.getInstance().onAuthResponse(answer);

        await(() -> host.loginUserId != null);
        // The server issues the id for the account it keys as douyin_ followed by the code.
        assertEquals(server.userId("douyin_dy-code-1"), host.loginUserId);
    }
}
