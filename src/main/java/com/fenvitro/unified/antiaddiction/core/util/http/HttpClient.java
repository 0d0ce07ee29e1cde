/*
 * GET and POST share execute, which queues one task per request on a cached thread pool, so
 * requests run in parallel with no ordering between them. Each task opens an HttpURLConnection,
 * applies the timeout, headers and body, and reads the body only for status 200; exactly one of
 * onSuccess or onFailure is then called unless the callback is null.
 */
package com.fenvitro.unified.antiaddiction.core.util.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP requests; the callback runs on the request's worker thread.
 */
public class HttpClient {

    public interface HttpCallback {
        void onSuccess(String response);

        /**
         * The HTTP status, or -1 when no answer came.
         */
        void onFailure(int statusCode);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * GET; the timeout is in seconds.
     */
    public static void request(String url, Map<String, String> headers, int timeoutSeconds, HttpCallback callback) {
        execute("GET", url, headers, null, timeoutSeconds, callback);
    }

    /**
     * POST of the given body; the timeout is in seconds.
     */
    public static void post(String url, Map<String, String> headers, byte[] body, int timeoutSeconds, HttpCallback callback) {
        execute("POST", url, headers, body, timeoutSeconds, callback);
    }

    private static void execute(final String method, final String url, final Map<String, String> headers,
                                final byte[] body, final int timeoutSeconds, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                // Stays -1 when the connection fails before any status arrives, for example on an
                // unreachable host.
                int statusCode = -1;
                String response = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Seconds to milliseconds, so 15 gives 15000 ms for both connect and read; 0
                    // means no timeout for HttpURLConnection.
                    connection.setConnectTimeout(timeoutSeconds * 1000);
                    connection.setReadTimeout(timeoutSeconds * 1000);
                    connection.setRequestMethod(method);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        // Must be set before getOutputStream; a null body, as in every GET, sends
                        // no request body.
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    // Sends the request and waits for the status; any other status, such as 204 or
                    // 404, leaves response null and ends in onFailure with that status, and a 200
                    // whose body cannot be read ends in onFailure(200).
                    statusCode = connection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        response = readAll(connection.getInputStream());
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed before the callback runs, and the callback sits
                    // outside the try, so an exception it throws is not caught here.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (callback == null) {
                    return;
                }
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(statusCode);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int r;
        while ((r = in.read(buffer)) != -1) {
            out.write(buffer, 0, r);
        }
        in.close();
        // The bytes are decoded only once all chunks are collected, so a multi-byte UTF-8
        // character split across two 1024-byte reads is still decoded whole.
        return out.toString("UTF-8");
    }
}
