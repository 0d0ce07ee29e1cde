/*
 * Shows long toasts from any thread, taking either a string resource id or a text message.
 * runOnMainThread runs the work inline on the main thread and otherwise posts it to the main
 * looper. Callers off the main thread therefore return before the toast is shown.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int text) {
        // The arguments are copied into final locals so the anonymous Runnable can capture them.
        final Context tmpContext = context;
        final int tmpText = text;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = tmpContext;
                int text = tmpText;
                // Toast 需要 application context 否则在某些 Android 版本会造成内存泄漏
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToastMessage(Context context, String message) {
        final Context tmpContext = context;
        final String tmpMessage = message;
        runOnMainThread(new Runnable() {
            public void run() {
                Context context = tmpContext;
                String message = tmpMessage;
                // Toast 需要 application context 否则在某些 Android 版本会造成内存泄漏
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler is made per call. The toast runs later in main-loop order, after any
            // work already queued there.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
