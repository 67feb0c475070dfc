// Stand-in for the TaldaLia channel framework (the host program, not served): no extra plugins
// are registered, so no code is taken before the adapter's own switch.
package com.taldalia.sdk.extension.plugin;

import android.content.Context;

public class TaldaLiaPlugins {
    private static final TaldaLiaPlugins INSTANCE = new TaldaLiaPlugins();

    public static TaldaLiaPlugins getInstance() {
        return INSTANCE;
    }

    public boolean handleExtendedFunction(Context context, int code, String msg) {
        return false;
    }
}
