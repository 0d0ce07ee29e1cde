/*
 * Sends a JSON body as a UTF-8 POST on a shared thread pool and reports back through
 * ResponseCallback on that same worker thread. Only a 200 status leads to onResponse with the body
 * read as UTF-8. Any other status gives onError with "HTTP" and the code, and any exception gives
 * onError with its message. Each call opens its own connection and disconnects it before calling
 * back.
 */
package com.teltetro.utils;

import com.peldevik.modolibrary.callback.ResponseCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON POST to the backend on a worker thread; the answer (or the error) comes back on that thread.
 */
public class HttpUtil {
    /**
     * A cached pool reuses idle threads and makes a new one when all are busy, so concurrent posts
     * do not queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(String url, JSONObject body, ResponseCallback callback) {
        send(url, body.toString(), callback);
    }

    public static void post2(String url, JSONObject body, ResponseCallback callback) {
        send(url, body.toString(), callback);
    }

    private static void send(String url, String body, ResponseCallback callback) {
        executor.execute(() -> {
            String response = null;
            String error;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                // Set before any reading, so a non-200 answer reports e.g. "HTTP 500"; on a good
                // 200 it goes unused because response ends up non-null.
                error = "HTTP " + status;
                if (status == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) != -1) {
                            buf.write(b, 0, n);
                        }
                    }
                    // An empty 200 body becomes "", not null, so it still goes to onResponse.
                    response = buf.toString("UTF-8");
                }
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so onError gets a
                // non-null string.
                error = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The callback runs after disconnect and outside the try, so an exception thrown by
            // the callback is not caught here.
            if (response != null) {
                callback.onResponse(response);
            } else {
                callback.onError(error);
            }
        });
    }
}
