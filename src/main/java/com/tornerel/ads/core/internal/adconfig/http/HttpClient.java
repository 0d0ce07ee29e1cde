/*
 * Sends one POST on a pooled background thread and reports the outcome once through
 * ResponseCallback. Only an HTTP 200 answer counts as success: its body is gunzipped when the
 * server declares gzip, decoded as UTF-8 and passed to onSuccess, even when it is empty. Any other
 * status goes to onFail with that status. An exception or Error anywhere in the exchange goes to
 * onFail with -1.
 */
package com.tornerel.ads.core.internal.adconfig.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Asynchronous POST to the ad server. The callback runs on the client's worker thread.
 */
public class HttpClient {

    /**
     * A cached pool reuses idle threads and starts new ones when none is free, so posts don't
     * queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ResponseCallback {
        void onSuccess(String response);

        /**
         * @param code the HTTP status, or -1 when no response came
         */
        void onFail(int code);
    }

    public static void post(String url, Map<String, String> headers, byte[] body, int timeoutSeconds,
                            ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                postSync(url, headers, body, timeoutSeconds, callback);
            }
        });
    }

    private static void postSync(String url, Map<String, String> headers, byte[] body, int timeoutSeconds,
                                 ResponseCallback callback) {
        HttpURLConnection connection = null;
        int code;
        String response = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Seconds become milliseconds: 10 becomes 10000, and a value of 0 means no timeout for
            // HttpURLConnection.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // a header needs a name
                    if (!TextUtils.isEmpty(header.getKey())) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            // A null body is sent as an empty one of length 0.
            byte[] data = body != null ? body : new byte[0];
            // A known length lets the body stream out with a Content-Length header instead of
            // being buffered first.
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            code = connection.getResponseCode();
            // Other statuses, 204 and 500 alike, leave response null and end in onFail with that
            // code.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                response = readAll(in);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            // Also covers failures after a 200, such as a broken gzip stream, so a partial body is
            // never delivered.
            code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callback runs after disconnect and outside the try, so an exception it throws is not
        // caught here and cannot lead to a second callback.
        if (response != null) {
            callback.onSuccess(response);
        } else {
            callback.onFail(code);
        }
    }

    private static String readAll(InputStream in) throws Exception {
        // Closes the stream, and with it any gzip wrapper, when reading ends or fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
