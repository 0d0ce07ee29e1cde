/*
 * Gates Android logging on one process-wide flag. d and e write only while the flag is on, and
 * they print a null message as "null".
 */
package com.tornerel.ads.core.api.utils;

import android.util.Log;

/**
 * The SDK's log; silent until TorneRelAds.setLogEnable(true).
 */
public class LogUtil {
    /**
     * Volatile, so a change made on one thread is seen at once by logging calls on other threads.
     */
    private static volatile boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
