/*
 * Tells whether the app is in the foreground by finding the running process whose name equals the
 * package name and checking whether its importance is IMPORTANCE_FOREGROUND.
 */
package we.studio.embed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's process is the one the user sees.
 */
public class AppStateUtil {

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both end in false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Also false when no running process carries the package name.
        return false;
    }
}
