// Stand-in for the BDConvert ad-attribution SDK (an ad service, not served): logs instead of
// reporting to the ad platform.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public enum BDConvert {
    INSTANCE;

    public void init(Context context, BDConvertConfig config, Activity activity) {
        Log.d("BDConvert", "init");
    }

    public void sendLaunchEvent(Context context) {
        Log.d("BDConvert", "launch");
    }
}
