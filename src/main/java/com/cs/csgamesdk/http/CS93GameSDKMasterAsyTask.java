package com.cs.csgamesdk.http;

import com.cs.csgamesdk.http.utils.CSMasterAsyTask;

/**
 * The SDK server's request task under its older name.
 */
public class CS93GameSDKMasterAsyTask extends CSMasterAsyTask {

    public static CS93GameSDKMasterAsyTask newInstance() {
        return new CS93GameSDKMasterAsyTask();
    }
}
