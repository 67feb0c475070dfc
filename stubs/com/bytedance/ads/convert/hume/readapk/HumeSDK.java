// Stand-in for the BDConvert Hume channel reader (an ad service, not served): this package carries
// no channel block, so the channel is empty.
package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
