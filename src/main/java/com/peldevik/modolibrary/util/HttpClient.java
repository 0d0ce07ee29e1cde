/*
 * Each request runs on a pooled worker thread: it opens an HttpURLConnection, writes the body as
 * UTF-8 JSON when there is one, reads the reply from the input or error stream, and passes a 2xx
 * reply's text to onResponse and any other status or exception to onError. read turns a stream
 * into a UTF-8 string.
 */
package com.peldevik.modolibrary.util;

import com.peldevik.modolibrary.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends JSON requests on a worker thread; the callback also runs on that thread, so callers
 * move UI work to the main thread themselves.
 */
public class HttpClient {
    /**
     * A cached pool starts a new thread whenever none is idle, so requests made at the same time
     * don't queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void request(String method, String url, String body, ResponseCallback callback) {
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.toUpperCase(Locale.ROOT));
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // With a null body nothing is written and no Content-Type is set, so the request
                // goes out without a body.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Statuses of 400 and above throw from getInputStream, so their body comes from
                // the error stream; that stream may be null, and then the text is empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? "" : read(in);
                // Only 200 to 299 counts as success; a 404 whose body is "x" reaches onError as
                // "HTTP 404 x", and an unfollowed 3xx fails the same way.
                if (code >= 200 && code < 300) {
                    callback.onResponse(text);
                } else {
                    callback.onError("HTTP " + code + " " + text);
                }
            } catch (Exception e) {
                // Timeouts after 10 s, bad URLs and exceptions thrown by onResponse itself all
                // land here.
                callback.onError(e.toString());
            } finally {
                if (connection != null) {
                    // Runs on every path, success or failure, to release the connection.
                    connection.disconnect();
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        // The try-with-resources closes the stream that was passed in, not only a copy of it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only after the whole stream is read, so a multi-byte character
            // split across two 4096-byte chunks is still decoded intact.
            return out.toString("UTF-8");
        }
    }
}
