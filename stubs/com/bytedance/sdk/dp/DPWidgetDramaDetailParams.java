/*
 * Stand-in for the short-drama content SDK's drama-detail parameters
 * (com.bytedance.sdk.dp.DPWidgetDramaDetailParams), written from the app's callers; not the
 * vendor's code.
 */
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDramaDetailParams {
    public DPDrama mDrama;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    /**
     * The player stub never reads mBottomOffset or mScriptTipsTopMargin, so they change nothing
     * here, unlike in the SDK's player layout.
     */
    public int mBottomOffset;
    public int mScriptTipsTopMargin;
    public IDPDramaListener mListener;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams drama(DPDrama drama) {
        mDrama = drama;
        return this;
    }

    public DPWidgetDramaDetailParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDramaDetailParams bottomOffset(int offset) {
        mBottomOffset = offset;
        return this;
    }

    public DPWidgetDramaDetailParams scriptTipsTopMargin(int margin) {
        mScriptTipsTopMargin = margin;
        return this;
    }

    public DPWidgetDramaDetailParams listener(IDPDramaListener listener) {
        mListener = listener;
        return this;
    }
}
