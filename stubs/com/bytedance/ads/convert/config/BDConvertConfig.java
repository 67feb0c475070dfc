// Stand-in for the BDConvert ad-attribution SDK (an ad service, not served): its settings.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {
    boolean enableLog;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
