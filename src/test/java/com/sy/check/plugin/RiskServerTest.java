/*
 * Runs SYRiskControl against the server that ServerFixture starts: init loads the native guard and
 * sets the risk callback, the init answer reaches the caller, and a risk event plus role info
 * produce a report that carries the role id.
 */
package com.sy.check.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.ServerFixture.await;

import android.app.Activity;

import com.sy.check.plugin.core.RiskState;
import com.sy.check.plugin.utils.AntiMemHack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ServerFixture;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RiskServerTest {
    private final RiskState state = RiskState.getInstance();
    private final List<String> heard = new ArrayList<>();
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = ServerFixture.start(activity);
        // RiskState is a process-wide singleton, so each test starts uninitialized and with no
        // risk callback.
        state.initialized = false;
        AntiMemHack.setRiskCallback(null);
    }

    @After
    public void tearDown() {
        // Stops data acquisition so that a report timer from one test does not keep sending into
        // the next.
        SYRiskControl.getInstance().unDataAcquisition();
        ServerFixture.stop(server);
    }

    @Test
    public void initLoadsTheNativeGuardAndSetsTheRiskCallback() {
        SYRiskControl.getInstance().init(activity, "extra-native", (code, msg) -> { });

        assertTrue(AntiMemHack.nativeLoaded);
        assertNotNull(AntiMemHack.callback);
    }

    @Test
    public void initAnswerThenTimedReportsArriveSignedWithTheRole() throws Exception {
        SYRiskControl.getInstance().init(activity, "extra-srv", (code, msg) -> heard.add(code + " " + msg));
        await(() -> state.initialized);
        assertEquals(List.of("0 success"), heard);
        // The interval comes from the server's init answer, not from the caller.
        assertEquals(1, state.statusInfo.reportInterval);

        // The event is queued before the role is set; setting the role starts the timed report
        // that sends it.
        AntiMemHack.onRisk(70, "ptrace_attach", "");
        SYRiskControl.getInstance().setRoleInfo("r9", "hero", "s1", "server one", "12", "3");

        await(() -> !server.riskReports.isEmpty());
        assertEquals("r9", server.riskReports.get(0).get("role_id"));
        assertTrue(server.riskReports.get(0).get("events").contains("ptrace_attach"));
    }
}
