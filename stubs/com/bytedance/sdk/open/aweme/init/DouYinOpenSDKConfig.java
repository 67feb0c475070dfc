// Stand-in for the Douyin open SDK (a sign-in service, not served): the init settings.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {
    public final Context context;
    public final String clientKey;
    public final Object networkService;
    public final Object imageService;
    public final boolean autoStartTracker;

    DouYinOpenSDKConfig(Builder b) {
        context = b.context;
        clientKey = b.clientKey;
        networkService = b.networkService;
        imageService = b.imageService;
        autoStartTracker = b.autoStartTracker;
    }

    public static class Builder {
        Context context;
        String clientKey;
        Object networkService;
        Object imageService;
        boolean autoStartTracker;

        public Builder context(Context value) {
            context = value;
            return this;
        }

        public Builder clientKey(String value) {
            clientKey = value;
            return this;
        }

        public Builder networkService(Object value) {
            networkService = value;
            return this;
        }

        public Builder imageService(Object value) {
            imageService = value;
            return this;
        }

        public Builder autoStartTracker(boolean value) {
            autoStartTracker = value;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
