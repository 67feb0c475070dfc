package com.sy.check.plugin.core;

/**
 * Environment flags found by InitTask: 1 when the app is debuggable, 2 when a debugger is attached.
 */
public final class SdkConfig {
    public static volatile int sdkFlag = 0;

    /**
     * 0 while nothing suspicious was found.
     */
    public static int getState() {
        return sdkFlag;
    }
}
