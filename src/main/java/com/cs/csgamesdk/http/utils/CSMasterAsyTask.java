/*
 * Sends each request on a shared thread pool via HttpUtil.post, then returns to the main thread.
 * There it closes any progress dialog and calls onResponse with the body, or onCancel when the
 * post threw for any reason.
 */
package com.cs.csgamesdk.http.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.http.HttpUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form parameters to the SDK server off the main thread and hands the body back on it,
 * showing a progress message meanwhile when one is given.
 */
public class CSMasterAsyTask {
    /**
     * Shared by every task instance; idle threads are reused across requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }

    public void doPost(Context context, String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        // Passing null as the message means no progress dialog is shown.
        doPost(context, url, params, null, callBack);
    }

    public void doPost(Context context, final String url, final Map<String, Object> params, String loadingMsg, final CSMasterHttpCallBack callBack) {
        // A progress dialog needs both a message and an Activity context; otherwise the request
        // runs silently.
        final ProgressDialog progress = loadingMsg != null && context instanceof Activity
                ? ProgressDialog.show(context, null, loadingMsg) : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = HttpUtil.post(url, params);
                } catch (Exception e) {
                    body = null;
                }
                final String response = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed first so it never stays open after the answer,
                        // whether or not a callback exists.
                        if (progress != null && progress.isShowing()) progress.dismiss();
                        // A null callback makes the request fire-and-forget.
                        if (callBack == null) return;
                        if (response == null) {
                            callBack.onCancel();
                        } else {
                            callBack.onResponse(response);
                        }
                    }
                });
            }
        });
    }
}
