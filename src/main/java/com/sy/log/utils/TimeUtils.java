package com.sy.log.utils;

public class TimeUtils {

    /**
     * Seconds since the epoch.
     */
    public static long getCurrentTs() {
        return System.currentTimeMillis() / 1000;
    }
}
