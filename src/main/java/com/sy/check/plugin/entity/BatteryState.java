package com.sy.check.plugin.entity;

/**
 * Snapshot from one battery broadcast. plugType is AC, USB, wireless or 0.
 */
public final class BatteryState {

    // 充电方式
    public int plugType;
    // 充电状态
    public int status;
    // 健康状态
    public int health;
    // 当前电量
    public int level;
    // 电池温度
    public int temperature;
}
