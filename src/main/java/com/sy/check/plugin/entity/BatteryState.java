package com.sy.check.plugin.entity;

/**
 * Snapshot from one battery broadcast. plugType is AC, USB, wireless or 0.
 */
public final class BatteryState {

    // 充电方式
    public int plugType;
}
