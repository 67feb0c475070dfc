/*
 * Runs the host's usual start sequence once against the fixture server and prints what happened
 * instead of asserting: host init with a game id, user creation, risk plugin init, then login.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.sy.check.plugin.SYRiskControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ServerFixture;
import standin.StandInServer;

/**
 * The README's example, run as the channel host does it, against the stand-in server:
 * mvn test -Dtest=ChannelHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer server = ServerFixture.start(activity);
        List<String> riskHeard = new ArrayList<>();

        Map<String, String> channel = new HashMap<>();
        channel.put("game_id", "1001");
        TaldaLiaSDK.getInstance().init(activity, channel);
        IUser user = new M9377ChuangYueUser(activity);
        SYRiskControl.getInstance().init(activity, "example-extra-id", (code, msg) -> riskHeard.add(code + " " + msg));
        user.login();
        // Waits for the risk plugin's init answer so that the printed line includes it.
        ServerFixture.await(() -> !riskHeard.isEmpty());

        // The latest dialog is whichever page the login opened.
        Dialog page = ShadowDialog.getLatestDialog();
        TaldaLiaSDK host = TaldaLiaSDK.getInstance();
        System.out.println("page opened: " + page.getClass().getSimpleName() + (page.isShowing() ? " (showing)" : ""));
        System.out.println("host heard: login user id " + host.loginUserId + ", login failure " + host.loginErrorMsg
                + ", risk plugin init " + riskHeard);
        ServerFixture.stop(server);
    }
}
