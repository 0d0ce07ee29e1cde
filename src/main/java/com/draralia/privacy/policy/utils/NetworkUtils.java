/*
 * Sends blocking HTTP GET requests, turns their replies into HttpResponse objects, and checks
 * whether a network is connected. sendGetRequest rejects the main thread and builds the full URL
 * with buildUri. It then opens a connection, lets a HeaderRequestConfig set timeouts and headers,
 * sets the GET method and passes the connection to readResponse. readResponse connects, reads the
 * body from the success or error stream, disconnects in every case, and logs and rethrows any
 * failure.
 */
package com.draralia.privacy.policy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.draralia.privacy.policy.common.HttpResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class NetworkUtils {
    private static final String TAG = "UtilNetworking";

    /**
     * Hook applied to a freshly opened connection before it connects, so the timeouts and request
     * properties it sets still take effect.
     */
    public interface RequestConfigurer {
        void configure(HttpURLConnection urlConnection);
    }



    public static Uri buildUri(String endpoint, String path, Map<String, Object> params) {
        Uri.Builder builder = new Uri.Builder();
        String protocol = "http";
        String authority = "";
        String endpointPath = "";
        // If the endpoint can't be parsed, the failure is only logged and the URI falls back to
        // scheme http with an empty authority and path.
        try {
            URL url = new URL(endpoint);
            protocol = url.getProtocol();
            authority = url.getAuthority();
            endpointPath = url.getPath();
        } catch (MalformedURLException malformedUrl) {
            Log.e(TAG, String.format("Unable to parse endpoint (%s)", malformedUrl.getMessage()));
        }

        builder.scheme(protocol);
        builder.encodedAuthority(authority);
        builder.path(endpointPath);

        // appendPath encodes its argument as a single segment, so a slash inside path is escaped
        // rather than starting a second segment.
        if (!TextUtils.isEmpty(path)) {
            builder.appendPath(path);
        }

        if (params != null) {
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> e : entries) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }

        return builder.build();
    }

    /**
     * Blocking call that throws at once on the main thread. headers may be null, and params are
     * encoded through buildUri with no extra path segment.
     */
    public static HttpResponse sendGetRequest(String url, Map<String, String> headers, Map<String, Object> params) throws Throwable {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Can't call createGETHttpURLConnection method in main thread!");
        }

        HttpURLConnection urlConnection = null;

        try {
            Uri uri = buildUri(url, null, params);
            URL fullUrl = new URL(uri.toString());
            urlConnection = NetworkUtils.openConnection(fullUrl);

            NetworkUtils.RequestConfigurer requestConfigurer = createRequestConfigurer(headers);
            // Headers and timeouts must be set before readResponse connects, because a connected
            // HttpURLConnection no longer accepts request properties.
            requestConfigurer.configure(urlConnection);

            urlConnection.setRequestMethod("GET");

            Log.d(TAG, String.format("====> [%s] url: %s", urlConnection.getRequestMethod(), fullUrl));

            return NetworkUtils.readResponse(urlConnection);
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    public static RequestConfigurer createRequestConfigurer(final Map<String, String> headers) {
        return new NetworkUtils.HeaderRequestConfig(headers);
    }

    public static HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Returns false both when there is no active network at all and when the active one is not
     * connected.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Connects and reads the whole body as text: status 400 and above reads the error stream,
     * anything lower reads the input stream. readLine drops line breaks, so a body with the two
     * lines "a" and "b" comes back as "ab".
     */
    public static HttpResponse readResponse(HttpURLConnection connection) throws Throwable {
        InputStream inputStream;
        HttpResponse httpResponse = HttpResponse.create();
        StringBuffer response = new StringBuffer();
        int responseCode;

        try {
            connection.connect();
            responseCode = connection.getResponseCode();

            // Error responses carry their body on the error stream.
            if (responseCode >= 400) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }
            // A response may have no body stream; an empty stream keeps the read loop the same and
            // yields an empty body.
            if (inputStream == null) {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(inputStream));
            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            in.close();
        } catch (Throwable e) {
            Log.e(TAG, String.format("Failed to read response. (%s)", e.getMessage()));
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        String responseBody = response.toString();

        Log.i(TAG, String.format("<=== response received [%s] - %s",
                responseCode,
                TextUtils.isEmpty(responseBody) ? "(no content)" : "(has content)"), null);

        httpResponse.statusCode = responseCode;
        httpResponse.body = responseBody;
        httpResponse.headers = connection.getHeaderFields();

        return httpResponse;
    }

    /**
     * Default configurer: fixed timeouts plus each header as a request property; a null header map
     * just sets the timeouts.
     */
    public static class HeaderRequestConfig implements RequestConfigurer {

        public Map<String, String> headers;

        public HeaderRequestConfig(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public void configure(HttpURLConnection connection) {
            // Allows one second to connect but sixty seconds per read, both values in
            // milliseconds.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(60000);

            if (headers != null) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    connection.setRequestProperty(item.getKey(), item.getValue());
                }
            }
        }
    }
}
