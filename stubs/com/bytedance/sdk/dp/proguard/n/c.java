/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.proguard.n;

/** Feed settings: the draw player's content type (o) and channel type (p). */
public class c {
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public int o() {
        return 1;
    }

    public int p() {
        return 2;
    }
}
