/*
 * Uploads error logs and provides the blocking POST that InitManager also uses. reportLog joins
 * scene, level text, error code and url with '|' into a short log, and joins params, response and
 * message into a stack text. It turns both into a map through HttpParamsMap and queues the upload
 * on the single-thread executor, so uploads leave one at a time in call order. initialized is set
 * only from InitManager and read through checkInitialization; reportLog does not consult it.
 */
package com.sy.log.manager;

import android.util.Log;

import com.sy.log.common.LogLevel;
import com.sy.log.common.SceneLevel;
import com.sy.log.net.HttpParamsMap;
import com.sy.log.net.HttpWebApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads logs once InitManager has been answered; requests run one at a time off the caller's
 * thread.
 */
public class ReportManager {
    private static final String TAG = "SyLog";
    private static final ReportManager INSTANCE = new ReportManager();
    static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean initialized;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public boolean checkInitialization() {
        return initialized;
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void reportLog(SceneLevel sceneLevel, LogLevel logLevel, String url, String params, String errorCode, String errorMessage, String msg) {
        // A null scene or level becomes empty text; e.g. LOGIN, EXCEPTION, code 500 and url u give
        // LOGIN|exception|500|u.
        String shortLog = (sceneLevel == null ? "" : sceneLevel.name()) + "|" + (logLevel == null ? "" : logLevel.getValue())
                + "|" + errorCode + "|" + url;
        String stackInfo = "params: " + params + "\nresponse: " + errorMessage + "\nmsg: " + msg;
        final Map<String, String> map = HttpParamsMap.createReportMap(shortLog, stackInfo);
        // The map is built on the caller's thread; only the network call runs on the executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(HttpWebApi.WEB_API_HITBUG_ERROR_UPLOAD, map);
                } catch (Exception e) {
                    Log.d(TAG, "reportLog upload failed " + e);
                }
            }
        });
    }

    static String post(String url, Map<String, String> params) throws Exception {
        // The sdk.server property replaces the scheme, host and port, while getFile keeps the path
        // and query.
        if (System.getProperty("sdk.server") != null) url = System.getProperty("sdk.server") + new URL(url).getFile();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // getInputStream throws for error statuses, so those answers reach callers as exceptions
        // rather than bodies.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            // The body is decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        }
    }
}
