/*
 * Stand-in for the GroMore (com.bytedance.msdk) SDK's thread helper, an outside ad SDK that no
 * registry serves: runs a task on the main thread, at once when already there.
 */
package com.bytedance.msdk.adapter.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
