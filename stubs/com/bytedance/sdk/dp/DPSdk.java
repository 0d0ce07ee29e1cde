/*
 * Stand-in for the short-drama content SDK's entry point (com.bytedance.sdk.dp.DPSdk), written from
 * the app's callers; not the vendor's code. Its catalogue is the small list in DramaCatalog.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.dp.utils.InnerManager;

public final class DPSdk {
    private static volatile Context context;
    private static volatile boolean initSuccess;
    private static final IDPWidgetFactory FACTORY = new WidgetFactory();

    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    private DPSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        InnerManager.setContext(context);
    }

    public static void start(StartListener listener) {
        initSuccess = context != null;
        listener.onStartComplete(initSuccess, initSuccess ? "started" : "init(Context) was not called");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
