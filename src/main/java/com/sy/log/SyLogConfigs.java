/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.sy.log;

public class SyLogConfigs {

    // sdk version
    public static final String sdkVer = "1.0.8";
}
