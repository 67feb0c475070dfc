// Stand-in for the Douyin open SDK's event tracker (not served): only remembers that it was started.
package com.bytedance.sdk.open.aweme.adapter.openevent;

public class OpenTrackerManager {
    static volatile boolean started;

    public static void start() {
        started = true;
    }
}
