package com.fenvitro.unified.sdk.log;

import android.util.Log;

import com.fenvitro.unified.sdk.api.FenviTro;

/**
 * Logger of the start-up SDK: debug lines when the init config is in debug mode or the
 * "FenviTro" tag is loggable at DEBUG; warnings always.
 */
public final class Logger2 {
    private static final String TAG = "FenviTro";

    public static boolean isDebug() {
        // The tag check lets debug lines be turned on for the FenviTro tag through the system log
        // properties, without debug mode in the config.
        return (FenviTro.initConfig != null && FenviTro.initConfig.isDebugMode()) || Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            // Every line goes under the FenviTro tag, with the caller's tag in brackets.
            Log.d(TAG, "[" + tag + "] " + msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, "[" + tag + "] " + msg);
    }
}
