/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.utils;

import android.util.Log;

/** The SDK's debug log. */
public final class LG {
    private LG() {
    }

    public static void d(String msg) {
        Log.d("DPSdk", msg);
    }
}
