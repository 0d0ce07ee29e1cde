/*
 * Looks the app's package up among the running processes and reports whether that process is in
 * the foreground.
 */
package com.fenvitro.unified.antiaddiction.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class LoginStatusUtils {

    /**
     * True when this app's process is the one the user sees; safe to call from a worker thread.
     */
    public static boolean isAppForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package counts; the first match decides, so a
                // match with any lower importance gives false.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception | Error e) {
            // Any exception or error is printed and ends in false, as does a null process list.
            e.printStackTrace();
        }
        return false;
    }
}
