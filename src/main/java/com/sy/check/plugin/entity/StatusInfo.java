package com.sy.check.plugin.entity;

/**
 * Plain holder for flag, count and label, with no checks on their values.
 */
public final class StatusInfo {

    public boolean flag;

    public int count;

    public String label;
}
