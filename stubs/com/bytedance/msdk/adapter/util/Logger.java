/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.adapter.util;

public class Logger {

    private static boolean debug;

    public static void openDebugMode() {
        debug = true;
    }
}
