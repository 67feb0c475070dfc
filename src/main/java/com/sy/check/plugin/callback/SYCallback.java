package com.sy.check.plugin.callback;

/**
 * Told once the plugin's init request has been answered: code 0 means the plugin is running.
 */
public interface SYCallback {
    void onResult(int code, String msg);
}
