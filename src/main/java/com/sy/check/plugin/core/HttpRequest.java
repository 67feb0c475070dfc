/*
 * POSTs a form-encoded body and hands the outcome to a ResultCallback. run joins the params as
 * key=value pairs separated by '&', with both sides URL-encoded as UTF-8. It can swap the target
 * for the sdk.server system property, sends with 10-second timeouts and reads the whole response.
 * Only HTTP 200 reaches onResponse. Any other status or thrown exception goes to onFailure, and a
 * null callback drops the result.
 */
package com.sy.check.plugin.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the params form-encoded to url on a worker thread and hands the answer to the callback.
 */
public final class HttpRequest implements Runnable {
    private final String url;
    private final HashMap params;
    private final ResultCallback callback;

    public HttpRequest(String url, HashMap params, ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            StringBuilder body = new StringBuilder();
            // The map is raw, so keys and values pass through String.valueOf and a null value is
            // sent as the text null.
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            // getFile keeps the path and query of the given url, so the sdk.server property
            // supplies only the scheme, host and port.
            String url = System.getProperty("sdk.server") == null ? this.url : System.getProperty("sdk.server") + new URL(this.url).getFile();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; the
            // body is then left empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                in.close();
            }
            if (callback == null) return;
            // Other 2xx and 3xx statuses are read but still reported as failures; for example, 204
            // gives "http 204".
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onResponse(buf.toString("UTF-8"));
            } else {
                callback.onFailure("http " + code);
            }
        } catch (Exception e) {
            // An exception with no message is reported as the text null.
            if (callback != null) callback.onFailure(String.valueOf(e.getMessage()));
        }
    }
}
