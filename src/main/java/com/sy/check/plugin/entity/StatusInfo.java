package com.sy.check.plugin.entity;

/**
 * Plain holder for checkState, reportInterval (seconds) and label, with no checks on their values.
 */
public final class StatusInfo {

    public boolean checkState;

    public long reportInterval;

    public String label;
}
