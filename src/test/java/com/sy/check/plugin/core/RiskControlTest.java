package com.sy.check.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.utils.AntiMemHack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RiskControlTest {
    private Activity activity;
    private final RiskState state = RiskState.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RiskEvents.pendingEvents.clear();
        RiskEvents.aggregates.clear();
        RiskEvents.lastReportTimes.clear();
        state.initialized = false;
        state.timer = null;
        SdkConfig.sdkFlag = 0;
    }

    private void answerInit(boolean checkState, long interval) {
        new ResultCallback(state, activity).onResponse("{\"code\":0,\"data\":{\"secret\":\"k\",\"check_state\":"
                + checkState + ",\"report_interval\":" + interval + "}}");
    }

    @Test
    public void riskEventsAreThrottledPerTypeAndWeighedInTheSummary() throws Exception {
        AntiMemHack.onRisk(90, "mem_scan_res", "");
        AntiMemHack.onRisk(90, "mem_scan_res", "");
        AntiMemHack.onRisk(30, "freeze_detect", "");
        AntiMemHack.onRisk(30, "freeze_detect", "");

        assertEquals(3, RiskEvents.pendingEvents.size());
        JSONObject summary = RiskEvents.buildSummary();
        assertEquals(85 + 28, summary.getInt("XX"));
        assertEquals(2, RiskEvents.aggregates.get("mem_scan_res").getInt("count"));
    }

    @Test
    public void initAnswerAndRoleInfoStartTimedReportsUnlessTheCheckFindsNothing() {
        SYRiskControl.getInstance().init(activity, "extra-1", (code, msg) -> { });

        answerInit(true, 30);
        SYRiskControl.getInstance().setRoleInfo("r1", "hero", "s1", "server", "10", null);
        assertNull(state.timer);
        assertEquals("", RoleInfoHolder.instance.roleInfo.vipLevel);

        answerInit(false, 30);
        SYRiskControl.getInstance().setRoleInfo("r1", "hero", "s1", "server", "11", "2");
        assertNotNull(state.timer);
        assertEquals(30, state.interval);
        assertEquals("11", RoleInfoHolder.instance.roleInfo.roleLevel);

        SYRiskControl.getInstance().unDataAcquisition();
        assertNull(state.timer);
    }

    @Test
    public void failedInitAnswerLeavesThePluginUninitialized() {
        new ResultCallback(state, activity).onResponse("{\"code\":500,\"msg\":\"bad\"}");
        new ResultCallback(state, activity).onResponse("not json");
        assertEquals(false, state.initialized);
    }

    @Test
    public void reportDrainsTheQueueAndSignsItWithTheSecret() throws Exception {
        SYRiskControl.getInstance().init(activity, "extra-2", (code, msg) -> { });
        answerInit(false, 30);
        AntiMemHack.onRisk(70, "ptrace_attach", "");

        HashMap params = new ReportTask(state, activity).buildReport();

        JSONArray events = new JSONArray((String) params.get("events"));
        assertEquals("ptrace_attach", events.getJSONObject(0).getString("type"));
        assertEquals(0, RiskEvents.pendingEvents.size());
        assertEquals(ReportTask.sign(params.get("events") + "" + params.get("ts"), "k"), params.get("sign"));
    }
}
