/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp;

/** Ad events of the content widgets; the stand-in shows no ads. */
public abstract class IDPAdListener {
}
