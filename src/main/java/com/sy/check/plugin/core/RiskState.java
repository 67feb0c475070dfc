package com.sy.check.plugin.core;

import com.sy.check.plugin.callback.SYCallback;
import com.sy.check.plugin.entity.StatusInfo;

import org.json.JSONObject;

import java.util.Timer;

/**
 * Process-wide state of the plugin: set by the init answer, read by the report timer.
 */
public final class RiskState {
    private static final RiskState INSTANCE = new RiskState();

    public volatile boolean initialized;

    public volatile String extraValue;

    public SYCallback callback;

    public volatile String secret;

    public volatile StatusInfo statusInfo;

    /**
     * Report interval in seconds.
     */
    public long interval;

    public Timer timer;

    /**
     * Filled by DeviceInfoTask.
     */
    public volatile JSONObject deviceInfo;

    public static RiskState getInstance() {
        return INSTANCE;
    }
}
