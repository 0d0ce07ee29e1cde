/*
 * Reports the AppLog version and adapts AppLog's logger to the SDK's debug log.
 */
package com.fenvitro.unified.sdk.helper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.fenvitro.unified.sdk.log.Logger2;

public class RangersHelper {

    public static String getSdkVersion() {
        return AppLog.getSdkVersion();
    }

    /** Passes AppLog's log lines to the start-up SDK's logger. */
    public static class RangersLogger implements ILogger {

        @Override
        public void log(String msg, Throwable t) {
            // A throwable is appended after the message.
            Logger2.debug("RangersAppLog", t == null ? msg : msg + ": " + t);
        }
    }
}
