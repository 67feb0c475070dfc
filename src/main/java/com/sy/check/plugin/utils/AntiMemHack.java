/*
 * Loads a native library, starts optional pattern detection and native monitoring, and routes
 * native risk reports through the app callback, the shared decision engine and RiskEvents. init
 * must run first: it loads the library, starts a daemon MonitorThread when cache defense is
 * enabled, then calls nativeInit before nativeStart. onRisk runs each stage in its own try block,
 * so a failure in one stage does not stop the others. destroy clears the detection flag and calls
 * the native stop and cleanup only if the library loaded.
 */
package com.sy.check.plugin.utils;

import android.content.Context;
import android.util.Log;

import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.core.MonitorThread;
import com.sy.check.plugin.core.RiskEvents;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 核心风控管理类
 * 角色：JNI 接口、决策引擎和上报逻辑
 */
public class AntiMemHack {

    /**
     * A single engine with default thresholds serves every onRisk call, so its deduplication state
     * spans all events for the life of the process.
     */
    public static final RiskDecisionEngine decisionEngine = new RiskDecisionEngine(new RiskDecisionEngine.EngineConfig());

    /**
     * Becomes true only after the main library loads, which lets loadNativeLibrary return early on
     * repeat calls and lets destroy skip native calls when loading failed.
     */
    public static boolean nativeLoaded = false;
    public static volatile RiskCallback callback = null;
    public static volatile boolean loggingEnabled = false;

    /**
     * Set to true by init just before the monitor thread starts, and set back to false by destroy.
     */
    public static volatile boolean patternDetectionActive = false;

    public interface RiskCallback { void onRisk(int riskScore, String reason, String context); }

    public static class Config {
        public int decoyCount = 16;
        public int updateInterval = 1000;
        public boolean enableAntiDebug = true;
        public boolean enableAutoCacheDefense = true;
        public int baitRotationInterval = 30000;
        public int patternCheckInterval = 5000;
        public int suspiciousThreshold = 3;
        public boolean autoRotateOnDetection = true;
        public boolean enableWriteTraps = true;
    }

    /**
     * Synchronized, so concurrent callers load the libraries at most once. A failure to load the
     * shared runtime is tolerated, but a failure to load the main library is rethrown.
     */
    public static synchronized void loadNativeLibrary() {
        if (nativeLoaded) return;
        try {
            try {
                System.loadLibrary("c++_shared");
                if (loggingEnabled) Log.d("SysEvt", "c++_shared库加载成功");
            } catch (UnsatisfiedLinkError e) {
                // 不影响继续加载主库
                if (loggingEnabled) Log.d("SysEvt", "c++_shared库不需要或已加载");
            }
            System.loadLibrary("SYControl");
            nativeLoaded = true;
            if (loggingEnabled) Log.i("SysEvt", "SYControl库加载成功");
        } catch (UnsatisfiedLinkError e) {
            if (loggingEnabled) Log.e("SysEvt", "Native库加载失败: " + e.getMessage());
            if (loggingEnabled) Log.e("SysEvt","请检查库文件是否正确打包到APK中");
            // The rethrown error reaches init's catch, which makes init return false.
            throw e;
        }
    }

    public static boolean init(Config config) {
        try {
            loadNativeLibrary();

            // 获取包名，并触发 RiskEvents 类初始化
            try {
                Context appCtx = SYRiskControl.getInstance().getContext();
                // Reading this static field forces RiskEvents to be initialized here, before any
                // native callback can call into it. The local value itself is never used.
                ConcurrentHashMap<String, Long> timestamps = RiskEvents.lastReportTimes;
                if (appCtx != null) {
                    appCtx.getPackageName();
                }
            } catch (Throwable ignored) {}

            if (config.enableAutoCacheDefense) {
                patternDetectionActive = true;
                // The thread is a daemon, so it does not keep the process alive. It starts before
                // nativeInit, so it can still be running after a native failure makes init return
                // false.
                Thread monitorThread = new Thread(
                        new MonitorThread(config.patternCheckInterval),
                        "AntiMemHack-PatternDetection"
                );
                monitorThread.setDaemon(true);
                monitorThread.start();
            }

            // nativeInit must come before nativeStart. Any Throwable from either call is caught
            // below and turns into a false result.
            nativeInit(config.decoyCount, config.updateInterval, config.enableAntiDebug);
            nativeStart();

            return true;
        } catch (Throwable t) {
            if (loggingEnabled) Log.e("SysEvt", "初始化失败", t);
            return false;
        }
    }

    public static void destroy() {
        patternDetectionActive = false;
        if (nativeLoaded) {
            try {
                nativeStop();
                nativeCleanup();
            } catch (Throwable ignored) {}
        }
    }

    public static void setRiskCallback(RiskCallback cb) { callback = cb; }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void onRisk(int riskScore, String reason, String context) {
        // 1. 原始回調 (保底)
        RiskCallback cb = callback;
        if (cb != null) {
            try { cb.onRisk(riskScore, reason, context); } catch (Throwable ignored) {}
        }

        try {
            // 2. 调用决策引擎处理 Native 回调
            RiskDecisionEngine.DecisionResult result = decisionEngine.evaluate(riskScore, reason);

            // 3. 投递最小 Payload
            long timestamp = System.currentTimeMillis();

            // The event is reported even when the decision is NONE, and the decision is sent as
            // its enum name.
            RiskEvents.report(
                    riskScore,
                    reason,
                    result.decision.name(),
                    timestamp
            );

            // 4. 记录最近一次风险分值
            RiskEvents.eventCounter.set(riskScore);
        } catch (Throwable ignored) {
        }

        try {
            // 5. 输出摘要日志
            String safeLog = "min-payload=" + RiskEvents.buildSummary().toString();
            if (loggingEnabled) Log.i("SysEvt", safeLog);
        } catch (Throwable ignored) {}
    }

    private static native void nativeInit(int decoyCount, int updateInterval, boolean enableAntiDebug);
    private static native void nativeStart();
    private static native void nativeStop();
    private static native void nativeCleanup();
    private static native int nativeGetRiskScore();
    private static native long nativeGetBaitAddr32();
    private static native int nativeGetBaitValue32();
}
