package com.cs.csgamesdk.sdk;

public interface CSOAIDCallBack {
    /**
     * Called once with the device OAID, "" when none could be read.
     */
    void getOAIDSuccess(String oaid);
}
