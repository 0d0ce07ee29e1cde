/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.utils;

/** dp to px with the SDK context's density. */
public final class s {
    private s() {
    }

    public static int a(float dp) {
        return Math.round(dp * InnerManager.getContext().getResources().getDisplayMetrics().density);
    }
}
