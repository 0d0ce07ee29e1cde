/*
 * Keeps per-day counters in the retention preferences under keys ending in today's yyyyMMdd date.
 * init adds one launch. ActivityTracker counts started activities and, when the count falls to
 * zero, adds that foreground stretch to today's time. Both then call RetentionHelper.checkPending,
 * so a callback waiting on a launch or minute rule fires when the rule is met. The tracker must be
 * registered with the application for the time to be counted.
 */
package com.fenvitro.unified.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenvitro.unified.sdk.config.SdkConfig;

/**
 * Counts the app's launches and its time in the foreground per local day, which the day-1
 * retention rule (sdkConfig.day1Retention*) reads.
 */
public class AppStateHelper {
    /**
     * Read by RetentionHelper.ruleMet; while it is null the rule type is 0.
     */
    public static SdkConfig sdkConfig;
    public static Context appContext;
    /**
     * Started-but-not-stopped activities; the app is treated as in the foreground while this is
     * above zero.
     */
    private static int startedActivities;
    private static long foregroundSince;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = RetentionHelper.getPreferences(appContext);
        String key = "key_launch_count_" + RetentionHelper.today();
        // Each call adds one, so calling init twice in one launch counts two launches.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        // Runs after the count is raised, so a launch rule that this launch meets fires the
        // pending callback now.
        RetentionHelper.checkPending(appContext);
    }

    public static int getTodayLaunchCount(Context context) {
        return RetentionHelper.getPreferences(context).getInt("key_launch_count_" + RetentionHelper.today(), 0);
    }

    /** Foreground time today in ms, the running stretch included. */
    public static long getTodayForegroundTime(Context context) {
        long stored = RetentionHelper.getPreferences(context).getLong("key_foreground_time_" + RetentionHelper.today(), 0);
        // Adds the running stretch: with 60000 ms stored and the app in the foreground for 30 s,
        // this gives 90000.
        return startedActivities > 0 ? stored + System.currentTimeMillis() - foregroundSince : stored;
    }

    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first started activity opens a stretch; switching between activities keeps
            // it open.
            if (startedActivities++ == 0) {
                foregroundSince = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going below zero on an unmatched stop.
            if (startedActivities > 0 && --startedActivities == 0) {
                SharedPreferences prefs = RetentionHelper.getPreferences(activity);
                String key = "key_foreground_time_" + RetentionHelper.today();
                // The whole stretch goes under the day it ends: a stretch from 23:50 to 00:10 adds
                // 20 minutes to the new day.
                prefs.edit().putLong(key, prefs.getLong(key, 0) + System.currentTimeMillis() - foregroundSince).apply();
                RetentionHelper.checkPending(activity.getApplicationContext());
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
