/*
 * Drives the channel login pages under Robolectric without a server: which page the first login
 * opens, how its show-password box stores state, what logout and account switching do, which
 * third-party entries the WeChat and Douyin keys add, and whether each phone-login flow gets a
 * fresh page.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cs.csgamesdk.dialog.LoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.WechatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ServerFixture;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {
    private Activity activity;
    private M9377ChuangYueUser user;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> channel = new HashMap<>();
        channel.put("game_id", "1001");
        TaldaLiaSDK.getInstance().init(activity, channel);
        user = new M9377ChuangYueUser(activity);
    }

    @After
    public void tearDown() {
        // Releases LoginUtils, as exit does on the SDK side.
        LoginUtils.getInstance().release();
        // The login entries are built once per process; a test's keys must not reach the next.
        LoginUtils.getInstance().getOtherLoginList(activity, false).clear();
    }

    @Test
    public void firstLoginOpensRegisterPageWhoseShowPasswordBoxKeepsItsOwnState() {
        // With no stored account, the first login opens the registration page rather than the
        // login page.
        user.login();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RegisterDialog);
        assertTrue(shown.isShowing());
        assertEquals("1001", CSGameSDK.mGameParams.getGameId());
        CheckBox showPwd = shown.findViewById(ResourceUtil.getId(activity, "cbx_pwd_register"));
        showPwd.performClick();
        // Two clicks return the box to where it started; the protocol state must stay false, so
        // this box writes only its own setting.
        showPwd.performClick();
        assertFalse(SpConfig.getProtocolState(activity));
    }

    @Test
    public void storedAccountOpensLoginPageWhoseShowPasswordBoxKeepsItsOwnState() {
        CommonUtil.saveLoginAccount(activity, "player1", "secret1", "cslogin");

        user.login();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof LoginDialog);
        CheckBox showPwd = shown.findViewById(ResourceUtil.getId(activity, "cbx_pwd"));
        showPwd.performClick();
        // The saved state is checked only after the main looper runs, which lets any posted work
        // finish.
        ShadowLooper.idleMainLooper();
        assertTrue(SpConfig.getPwdState(activity));
        // The click sets the password setting but not the protocol one.
        assertFalse(SpConfig.getProtocolState(activity));
    }

    @Test
    public void logoutMakesTheNextLoginShowThePageInsteadOfAutoLogin() {
        CommonUtil.saveLoginAccount(activity, "player1", "secret1", "cslogin");
        user.logout();
        // The host sees the logout at once.
        assertTrue(TaldaLiaSDK.getInstance().loggedOut);

        user.switchLogin();

        // Because logout marked the stored account, switching shows the login page instead of
        // logging player1 in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void wechatAndDouyinKeysRegisterWechatAndListTheirEntries() {
        // The keys go into the meta-data before a new user is built, because the switches and keys
        // are read at init.
        Bundle settings = ServerFixture.metaData(activity);
        settings.putString("wechatAppID", "wx-app");
        settings.putString("wechatAppSecret", "wx-secret");
        settings.putString("sdk_red_bag_open", "1");
        settings.putString("douyinClientKey", "dy-key");
        user = new M9377ChuangYueUser(activity);
        assertTrue(CSGameSDK.hasWechatLogin && WechatUtil.OPEN);
        CommonUtil.saveLoginAccount(activity, "player1", "secret1", "cslogin");

        user.login();
        ListAdapter entries = ((GridView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "cdl_gv"))).getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) types.add(((LoginMenuItem) entries.getItem(i)).getLoginType());
        // A stored account opens the login page, whose grid lists three entries of types 5, 6 and
        // 7, in that order.
        assertEquals(List.of(5, 6, 7), types);
        // The scan page lists Douyin alone and leaves the shared list as it was.
        assertEquals(1, LoginUtils.getInstance().getOtherLoginList(activity, true).size());
        assertEquals(3, LoginUtils.getInstance().getOtherLoginList(activity, false).size());
    }

    @Test
    public void aLaterLoginFlowGetsANewPhonePage() {
        // showMobileLoginDialog accepts a null callback.
        LoginUtils.getInstance().showMobileLoginDialog(activity, null);
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();

        // A second activity starts a new flow.
        LoginUtils.getInstance().showMobileLoginDialog(Robolectric.buildActivity(Activity.class).setup().get(), null);

        // The dismissed page is not reused; a new one is built and shown.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
