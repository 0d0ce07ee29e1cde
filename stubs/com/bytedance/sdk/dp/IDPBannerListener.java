/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

/** Banner card events: shown and clicked, with the item's group_id. */
public abstract class IDPBannerListener {
    public void onDPClientShow(Map<String, Object> map) {
    }

    public void onDPClick(Map<String, Object> map) {
    }
}
