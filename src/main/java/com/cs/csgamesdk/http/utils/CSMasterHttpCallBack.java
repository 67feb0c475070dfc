package com.cs.csgamesdk.http.utils;

/**
 * Answer of a request to the SDK server, on the main thread: the body, or onCancel when the
 * request failed.
 */
public interface CSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
