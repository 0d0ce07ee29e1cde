/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.utils;

import android.content.Context;

/** Holds the SDK's application context (set by DPSdk.init). */
public final class InnerManager {
    private static Context context;

    private InnerManager() {
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
