package com.peldevik.modolibrary.util;

import android.util.Log;

/**
 * Library log: silent until enableLog is called (the app's test screen turns it on first).
 */
public class Logger2 {
    private static final String TAG = "ModoSdk";
    /**
     * Off by default: nothing is logged until enableLog runs.
     */
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void log(String msg) {
        logWithTag(msg, TAG);
    }

    /**
     * The message comes first and the tag second.
     */
    public static void logWithTag(String msg, String tag) {
        if (enabled) {
            // valueOf turns a null message into "null", so Log.i never gets null.
            Log.i(tag, String.valueOf(msg));
        }
    }
}
