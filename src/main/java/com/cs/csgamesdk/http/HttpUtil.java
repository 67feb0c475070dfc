/*
 * Does HTTP form POSTs. prepareParam builds the body. post sends it and blocks until the reply,
 * returning the text of a 2xx body. sendPostRequest runs post on a new thread, parses the body as
 * JSON and posts success or error to a listener on the main thread.
 */
package com.cs.csgamesdk.http;

import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.util.HttpCallbackListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * The parameters form-encoded as k=v joined by '&'; null values are sent empty.
     */
    public static String prepareParam(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty body, not an exception.
        if (params == null) return "";
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Pairs follow the map's own iteration order, with '&' placed only between pairs.
                if (sb.length() > 0) sb.append('&');
                // For example, {a: "x y", b: null} becomes "a=x+y&b=", because URLEncoder writes a
                // space as '+'.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * A blocking form POST; the body of a 2xx answer, else an IOException.
     */
    public static String post(String url, Map<String, Object> params) throws java.io.IOException {
        // When the sdk.server system property is set, it replaces everything before the path. The
        // path and query of the given URL are then appended to it.
        if (System.getProperty("sdk.server") != null) url = System.getProperty("sdk.server") + new URL(url).getFile();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each wait up to 15 seconds before throwing.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is fully written and the stream closed before the response code is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(prepareParam(params).getBytes("UTF-8"));
        }
        // The integer division keeps only the class of the code: 204 gives 2 and passes, while 302
        // or 500 throws.
        if (conn.getResponseCode() / 100 != 2) {
            throw new java.io.IOException("http " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        }
    }

    /**
     * Posts on a new thread and answers the listener on the main thread with the JSON body.
     */
    public static void sendPostRequest(final String url, final Map<String, Object> params, final HttpCallbackListener listener) {
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not JSON throws here and ends in callbackError, just like a
                    // network or HTTP failure.
                    final JSONObject json = new JSONObject(post(url, params));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.callbackSuccess(json);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf passes a missing exception message on as the text
                            // "null".
                            listener.callbackError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
