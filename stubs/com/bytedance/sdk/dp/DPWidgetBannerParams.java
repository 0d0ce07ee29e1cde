/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp;

import android.graphics.Typeface;

/** Banner card settings. */
public class DPWidgetBannerParams {
    public IDPBannerListener mListener;
    public IDPAdListener mAdListener;
    public float[] mRadius = new float[0];
    public String mScene = "";
    public String mComponentPosition = "";
    /** 2 = title at the bottom, otherwise at the top. */
    public int mTitleGravity;
    public float mTitleLeftMargin;
    public float mTitleRightMargin;
    public float mTitleTextSize = 14;
    public int mTitleTextColor = 0xffffffff;
    public Typeface mTitleTypeface;
    public float mUpTextSize = 12;
    public int mUpTextColor = 0xffffffff;
    public Typeface mUpTypeface;
    public boolean mShowUp = true;
}
