package com.fenvitro.unified.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvitro.unified.sdk.config.SdkConfig;
import com.fenvitro.unified.sdk.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import we.studio.embed.EmbedSDK;

/**
 * Day-1 retention: on the local day after the first launch, once the rule of the SDK config is
 * met, the retention event is reported once. Type 0: the launch itself; TYPE_LAUNCHES: Num
 * launches that day; TYPE_MINUTES: Num minutes in the foreground that day. A callback that was
 * told "not yet" is run when the rule is met later that day.
 */
public class RetentionHelper {
    private static final String TAG = "WRetentionHelper";
    public static final String EVENT = "w_retention";
    public static final int TYPE_LAUNCHES = 1;
    public static final int TYPE_MINUTES = 2;
    private static final String KEY_REPORTED = "key_day1_retention_reported";

    /**
     * Holds at most one callback. Every shouldReport call clears it or replaces it.
     */
    private static RetentionCallback pending;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("fenviTro_retention", Context.MODE_PRIVATE);
    }

    public static String today() {
        // Local date. Locale.US keeps the digits ASCII, so the preference keys are the same on
        // every device.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Local days since the first launch: 0 on its day, 1 on the next. */
    public static int daysSinceFirstLaunch(Context context) {
        long first = LaunchTimeHelper.getFirstLaunchTime(context);
        if (first <= 0) {
            return 0;
        }
        // For example, a first launch at 23:00 and a check at 01:00 the next day are one day
        // apart.
        return (int) ((startOfDay(System.currentTimeMillis()) - startOfDay(first)) / (24 * 60 * 60 * 1000L));
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Noon is used so that a 23- or 25-hour day around a daylight-saving change still divides
        // to a whole number of days.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static synchronized boolean shouldReport(Context context, RetentionCallback callback) {
        // The callback is cleared first, so a call that returns true or finds the event already
        // reported leaves no stale callback.
        pending = null;
        // The event is reported at most once, and only on day 1.
        if (getPreferences(context).getBoolean(KEY_REPORTED, false) || daysSinceFirstLaunch(context) != 1) {
            return false;
        }
        if (ruleMet(context)) {
            return true;
        }
        pending = callback;
        return false;
    }

    private static boolean ruleMet(Context context) {
        SdkConfig config = AppStateHelper.sdkConfig;
        // With no config, type 0 applies and the rule counts as met.
        int type = config == null ? 0 : config.day1RetentionType;
        int num = config == null ? 0 : config.day1RetentionNum;
        if (type == TYPE_LAUNCHES) {
            return AppStateHelper.getTodayLaunchCount(context) >= num;
        } else if (type == TYPE_MINUTES) {
            // For example, num 5 needs 300000 ms in the foreground today.
            return AppStateHelper.getTodayForegroundTime(context) >= num * 60 * 1000L;
        }
        return true;
    }

    static synchronized void checkPending(Context context) {
        RetentionCallback callback = pending;
        // Day 1 is checked again, so a callback left waiting is not run after that day has ended.
        if (callback != null && daysSinceFirstLaunch(context) == 1 && ruleMet(context)) {
            pending = null;
            // The callback runs while the class lock is held.
            callback.onRuleMet(context);
        }
    }

    /** Reports day 1 with the configured type and remembers that it was reported. */
    public static void reportRetention(Context context) {
        SdkConfig config = AppStateHelper.sdkConfig;
        report(context, 1, config == null ? 0 : config.day1RetentionType);
        // The reported flag is written after the event is handed to the SDK.
        getPreferences(context).edit().putBoolean(KEY_REPORTED, true).apply();
    }

    public static void report(Context context, int day, int type) {
        Logger2.debug(TAG, "report retention day " + day + ", type " + type);
        Map<String, String> params = new HashMap<>();
        // Day and type are sent as strings.
        params.put("day", String.valueOf(day));
        params.put("type", String.valueOf(type));
        EmbedSDK.reportCustomEvent(context, EVENT, params);
    }

    /** Run once when the rule that was not met at shouldReport is met later. */
    public static class RetentionCallback {
        public void onRuleMet(Context context) {
            Logger2.debug(TAG, "reportWRetentionImpl Later");
            reportRetention(context);
        }
    }
}
