/*
 * Log kinds, each carrying the lowercase text that ReportManager writes into the short log.
 */
package com.sy.log.common;

/**
 * Kind of a reported log.
 */
public enum LogLevel {
    HTTP_RESPONESE_NORMAL("http_normal"),
    EXCEPTION("exception");

    private final String value;

    LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
