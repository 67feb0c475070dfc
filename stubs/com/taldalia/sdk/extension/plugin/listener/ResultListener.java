// Stand-in for the TaldaLia channel framework (the host program, not served).
package com.taldalia.sdk.extension.plugin.listener;

public interface ResultListener {
    void onSuccessResult(int code, String msg);

    void onFailResult(int code, String msg);
}
