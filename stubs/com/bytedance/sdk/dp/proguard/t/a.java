/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.proguard.t;

import com.bytedance.sdk.dp.utils.LG;

/** Ad-slot reporter of a component: counts the clicks per scene it is told of. */
public class a {
    private final String scene;
    private final String component;
    private int clicks;

    public a(Object slot, String scene, String component, Object extra) {
        this.scene = scene;
        this.component = component;
    }

    public void d(String scene) {
        clicks++;
        LG.d(component + " click " + clicks + " in " + (scene == null ? this.scene : scene));
    }
}
