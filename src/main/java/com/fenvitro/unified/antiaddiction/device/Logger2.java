/*
 * Wraps android.util.Log. info and debug both go through logDebug, which logs only when the
 * AntiAddiction singleton reports debug mode or the "FenviTro" tag is loggable at DEBUG. Error
 * logging depends only on the tag's ERROR level. Each log tag is the fixed "[AntiAddiction 4.4] :
 * AntiAddiction " prefix followed by the module name.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.util.Log;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;

public final class Logger2 {

    public static void logDebug(String module, String message) {
        if (!isDebugMode3() && !Log.isLoggable("FenviTro", Log.DEBUG)) return;
        Log.d("[AntiAddiction 4.4] : " + "AntiAddiction" + " " + module, message, null);
    }

    public static void info(String module, String message) {
        logDebug(module, message);
    }

    public static void debug(String module, String message) {
        logDebug(module, message);
    }

    public static void logError(String module, String message) {
        logErrorWithThrowable(module, message, null);
    }

    public static void logErrorWithThrowable(String module, String message, Throwable t) {
        if (!Log.isLoggable("FenviTro", Log.ERROR)) return;
        Log.e("[AntiAddiction 4.4] : " + "AntiAddiction" + " " + module, message, t);
    }

    public static boolean isDebugMode3() {
        // Every debug call reads the singleton, so the cast assumes getInstance returns an
        // AntiAddiction.
        AntiAddiction adConfig = (AntiAddiction) AntiAddiction.getInstance();
        return adConfig.isDebugMode();
    }
}
