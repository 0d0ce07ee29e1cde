/*
 * init keeps the application context and calls refresh, which later callers may call again.
 * refresh is synchronized, and once past the throttle it stamps lastRefreshTime before starting a
 * background thread. A second call inside the window therefore returns at once, even while the
 * first fetch is still running or after it failed. The thread sends a GET to the URL with the
 * package name added as a query parameter, reads the body as UTF-8 JSON and passes it to apply.
 */
package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the event config from EmbedConfig.eventExpiredConfigUrl (set by the host) at most once
 * per refreshConfigTimeUnit ms: the date after which events expire, and the white and black
 * lists when those are enabled for remote config.
 */
public class RemoteConfigManager {
    private static Context context;
    private static long lastRefreshTime;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        refresh();
    }

    public static synchronized void refresh() {
        final String url = EmbedConfig.eventExpiredConfigUrl;
        long now = System.currentTimeMillis();
        // The first call that has both a context and a URL proceeds, because lastRefreshTime is
        // still 0. With refreshConfigTimeUnit 60000, a call made 30000 ms after the last fetch
        // returns without fetching.
        if (context == null || TextUtils.isEmpty(url) || (lastRefreshTime > 0 && now - lastRefreshTime < EmbedConfig.refreshConfigTimeUnit)) {
            return;
        }
        lastRefreshTime = now;
        final String packageName = context.getPackageName();
        new Thread(() -> {
            try {
                // Joins with & when the URL already has a query part and with ? otherwise.
                HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "package=" + packageName).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                in.close();
                connection.disconnect();
                // apply runs on this worker thread, so EmbedConfig and EventFilter are written off
                // the calling thread.
                apply(new JSONObject(body.toString("UTF-8")));
            } catch (Exception e) {
                EmbedLog.error("remote config refresh failed: " + e);
            }
        }, "EmbedRemoteConfig").start();
    }

    static void apply(JSONObject config) {
        if (config.has("event_expired_date")) {
            // optLong gives 0 for a value that is not a number, and 0 turns expiry off in
            // EventReporter. The date is also kept in prefs under event_expired_date.
            EmbedConfig.eventExpiredDate = config.optLong("event_expired_date");
            EmbedPrefs.put("event_expired_date", EmbedConfig.eventExpiredDate);
        }
        if (EmbedConfig.whiteListEnabled && config.has("whitelist")) {
            EventFilter.setWhitelist(toList(config.optJSONArray("whitelist")));
        }
        if (EmbedConfig.blackListEnabled && config.has("blacklist")) {
            EventFilter.setBlacklist(toList(config.optJSONArray("blacklist")));
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString turns non-string items into their string form. A missing or non-array
            // value gives an empty list, and an empty whitelist lets every event through.
            list.add(array.optString(i));
        }
        return list;
    }
}
