package com.sy.log.common;

/**
 * The log server to report to.
 */
public enum EnvironmentNum {
    DEV, DOMESTIC_PRODUCE, OVERSEA_PRODUCE
}
