/*
 * Unit-tests the risk plugin core without a server: events are fed through AntiMemHack.onRisk,
 * init answers go straight into ResultCallback, and reports are built by calling ReportTask
 * directly. RiskEvents and RiskState hold static or singleton state, so setUp clears the queues,
 * report times, init flag, timer and sdkFlag before each test.
 */
package com.sy.check.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.broadcast.BatteryBroadcastReceiver;
import com.sy.check.plugin.entity.BatteryState;
import com.sy.check.plugin.utils.AntiMemHack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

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

    /**
     * Builds a success answer and feeds it to a new ResultCallback; for example, (false, 30) gives
     * {"code":0,"data":{"secret":"k","check_state":false,"report_interval":30}}.
     */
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

        // Four events leave three pending, so the per-type throttle holds back one repeat.
        assertEquals(3, RiskEvents.pendingEvents.size());
        JSONObject summary = RiskEvents.buildSummary();
        // The summary's XX weighs the two types to 85 + 28 = 113 rather than adding up the raw
        // scores.
        assertEquals(85 + 28, summary.getInt("XX"));
        // The aggregate still counts both mem_scan_res calls, including any call the throttle held
        // back.
        assertEquals(2, RiskEvents.aggregates.get("mem_scan_res").getInt("count"));
    }

    @Test
    public void initAnswerAndRoleInfoStartTimedReportsUnlessTheCheckFindsNothing() {
        SYRiskControl.getInstance().init(activity, "extra-1", (code, msg) -> { });

        answerInit(true, 30);
        SYRiskControl.getInstance().setRoleInfo("r1", "hero", "s1", "server", "10", null);
        // With check_state true, no report timer starts, and a null vip is stored as "".
        assertNull(state.timer);
        assertEquals("", RoleInfoHolder.instance.roleInfo.vipLevel);

        answerInit(false, 30);
        SYRiskControl.getInstance().setRoleInfo("r1", "hero", "s1", "server", "11", "2");
        // With check_state false, the same call starts the timer at the answered interval of 30.
        assertNotNull(state.timer);
        assertEquals(30, state.interval);
        assertEquals("11", RoleInfoHolder.instance.roleInfo.roleLevel);

        // A later role change replaces the report task instead of adding a second one.
        Timer first = state.timer;
        SYRiskControl.getInstance().setRoleInfo("r1", "hero", "s1", "server", "12", "2");
        // A cancelled java.util.Timer throws IllegalStateException on schedule, which proves the
        // first timer was cancelled when the role changed.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000L));

        SYRiskControl.getInstance().unDataAcquisition();
        // unDataAcquisition cancels the timer and drops it.
        assertNull(state.timer);
    }

    @Test
    public void batteryBroadcastKeepsEveryReading() {
        SYRiskControl.getInstance().init(activity, "extra-3", (code, msg) -> { });
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);

        // onReceive is called directly, with no registered receiver and no real battery event.
        new BatteryBroadcastReceiver().onReceive(activity, battery);

        // The reading is kept, field for field, in the static AppContextHolder.batteryState.
        BatteryState read = AppContextHolder.batteryState;
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, read.status);
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, read.health);
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, read.plugType);
        assertEquals(57, read.level);
        assertEquals(312, read.temperature);
    }

    @Test
    public void failedInitAnswerLeavesThePluginUninitialized() {
        new ResultCallback(state, activity).onResponse("{\"code\":500,\"msg\":\"bad\"}");
        new ResultCallback(state, activity).onResponse("not json");
        // Both an error code and text that is not JSON leave initialized false, and neither one
        // throws out of onResponse.
        assertEquals(false, state.initialized);
    }

    @Test
    public void reportDrainsTheQueueAndSignsItWithTheSecret() throws Exception {
        SYRiskControl.getInstance().init(activity, "extra-2", (code, msg) -> { });
        answerInit(false, 30);
        AntiMemHack.onRisk(70, "ptrace_attach", "");

        // buildReport both builds the parameters and empties the pending queue.
        HashMap params = new ReportTask(state, activity).buildReport();

        JSONArray events = new JSONArray((String) params.get("events"));
        assertEquals("ptrace_attach", events.getJSONObject(0).getString("type"));
        assertEquals(0, RiskEvents.pendingEvents.size());
        // The sign covers the events string followed by ts, keyed with the secret k from the init
        // answer.
        assertEquals(ReportTask.sign(params.get("events") + "" + params.get("ts"), "k"), params.get("sign"));
    }
}
