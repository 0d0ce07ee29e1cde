/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.proguard.ap;

import com.bytedance.sdk.dp.proguard.bo.j;
import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

/** Click events of the content components, written to the SDK log. */
public final class a {
    private a() {
    }

    public static void a(String component, String position, String scene, j item, Map<String, Object> extra) {
        LG.d("click " + component + " position=" + position + " scene=" + scene + " group=" + (item == null ? "none" : item.J()));
    }
}
