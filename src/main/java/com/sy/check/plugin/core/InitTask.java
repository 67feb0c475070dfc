package com.sy.check.plugin.core;

import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * Runs once on the first init and records the environment flags in SdkConfig.
 */
public final class InitTask implements Runnable {

    @Override
    public final void run() {
        int flag = 0;
        if ((AppContextHolder.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            flag |= 1;
        }
        if (Debug.isDebuggerConnected()) {
            flag |= 2;
        }
        SdkConfig.sdkFlag = flag;
    }
}
