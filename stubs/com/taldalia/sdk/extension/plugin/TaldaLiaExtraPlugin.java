// Stand-in for the TaldaLia channel framework (the host program, not served): opens the app's
// page in the given store app.
package com.taldalia.sdk.extension.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

public class TaldaLiaExtraPlugin {

    public static void jumpToStore(Context context, String packageName, String storePackage, ResultListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(storePackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            listener.onSuccessResult(8, "store opened");
        } catch (Exception e) {
            listener.onFailResult(8, "store not available: " + e.getMessage());
        }
    }
}
