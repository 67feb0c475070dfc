/*
 * Plain result holder: a success flag, a message and an integer code, with no defaults set.
 */
package com.sy.check.plugin.entity;

public final class ProbeResult {
    public boolean ok;

    public String message;

    public int code;
}
