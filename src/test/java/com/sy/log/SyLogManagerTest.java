/*
 * Checks the log client: init picks the server by environment and signs its init parameters with
 * SignManager, ScenarioManager classifies URLs and codes, and an exception log with a listed code
 * is uploaded once reporting is initialized.
 */
package com.sy.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sy.log.common.EnvironmentNum;
import com.sy.log.common.LogLevel;
import com.sy.log.common.SceneLevel;
import com.sy.log.manager.ReportManager;
import com.sy.log.manager.ScenarioManager;
import com.sy.log.net.HttpParamsMap;
import com.sy.log.net.HttpWebApi;
import com.sy.log.net.SignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.ServerFixture;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyLogManagerTest {

    @Test
    public void initPointsTheUrlsAtTheChosenServerAndSignsTheInitParams() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SyLogManager.getInstance().init(context, EnvironmentNum.DEV);

        assertTrue(HttpWebApi.WEB_API_HITBUG_INIT.endsWith("/exception/init"));
        assertTrue(HttpWebApi.WEB_API_HITBUG_INIT.startsWith("https://test-"));
        Map<String, String> caller = new HashMap<>();
        caller.put("sdk_ver", "0.0.1");
        Map<String, String> params = HttpParamsMap.createInitMap(context, caller);
        // The caller's sdk_ver of 0.0.1 is replaced by the client's own 1.0.8, and extra_app_id is
        // filled in.
        assertEquals("1", params.get("extra_app_id"));
        assertEquals("1.0.8", params.get("sdk_ver"));
        // sign is removed first because it is computed over all the other parameters, which
        // getSign then reproduces.
        String sign = params.remove("sign");
        assertEquals(SignManager.getInstance().getSign(context, params), sign);
    }

    @Test
    public void gifAnswersAreSkippedAndUrlsAreKeyedWithoutTheirQuery() {
        // The .GIF check ignores case and the query string.
        assertTrue(ScenarioManager.isNormalAndGif("https://cdn.example/a.GIF?x=1"));
        assertFalse(ScenarioManager.isNormalAndGif("https://cdn.example/a.png"));
        // Both the query and the fragment are cut from the key.
        assertEquals("https://api.example/login", ScenarioManager.normalizeUrl("https://api.example/login?u=1#top"));
        assertTrue(ScenarioManager.isContainCode(40001));
    }

    @Test
    public void initAtTheServerTurnsReportingOnAndAnErrorAnswerIsUploadedSigned() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        StandInServer server = ServerFixture.start(context);
        try {
            SyLogManager.getInstance().init(context, EnvironmentNum.DOMESTIC_PRODUCE);
            // Reporting stays off until the server answers init, hence the wait on
            // checkInitialization.
            ServerFixture.await(ReportManager.getInstance()::checkInitialization);

            // The response body carries code 40001, one of the codes that isContainCode accepts.
            SyLogManager.getInstance().reportLog(SceneLevel.LOGIN, LogLevel.EXCEPTION, "https://sdk-api.example/api/user/login",
                    "username=u1", "", "{\"code\":40001,\"msg\":\"bad\"}", "login failed");

            ServerFixture.await(() -> server.logReports.size() == 1);
            // The upload's singular_name joins scene, level, code and URL with '|'.
            assertEquals("LOGIN|exception|40001|https://sdk-api.example/api/user/login", server.logReports.get(0).get("singular_name"));
        } finally {
            ServerFixture.stop(server);
        }
    }
}
