/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.proguard.bo;

/** An image of a feed item: its URL. */
public class p {
    private final String url;

    public p(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
