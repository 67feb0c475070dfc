/*
 * Feeds three authorization responses to DouyinLoginUtil after a single login and checks that each
 * one reaches exactly one callback, in order.
 */
package com.cs.douyinlogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DouyinLoginUtilTest {

    @Test
    public void eachAuthAnswerReachesExactlyOneCallbackOfTheLatestLogin() {
        final List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinLoginUtil util = DouyinLoginUtil.getInstance();
        util.init(activity, "key", false);
        util.login(activity, new DouyinLoginCallback() {
            public void onLoginDouyinSuccess(HashMap<String, String> pairs) {
                calls.add("ok " + pairs.get("code") + " [" + pairs.get("state") + "]");
            }

            public void onLoginDouyinCancel() {
                calls.add("cancel");
            }

            public void onLoginDouyinFailed(int errorCode, String errorMsg) {
                calls.add("fail " + errorCode);
            }
        });

        Authorization.Response ok = new Authorization.Response();
        ok.authCode = "c1";
        // An auth code with no error code counts as success; this response carries no state, which
        // reaches the callback as an empty value.
        util.onAuthResponse(ok);
        Authorization.Response cancel = new Authorization.Response();
        cancel.errorCode = Authorization.Response.ERROR_CODE_CANCEL;
        // ERROR_CODE_CANCEL maps to the cancel callback rather than to the failure callback.
        util.onAuthResponse(cancel);
        Authorization.Response fail = new Authorization.Response();
        fail.errorCode = -3;
        // Any other error code, here -3, goes to the failure callback along with that code.
        util.onAuthResponse(fail);

        // Three responses give three calls, so none is dropped and none is delivered twice.
        assertEquals(List.of("ok c1 []", "cancel", "fail -3"), calls);
    }
}
