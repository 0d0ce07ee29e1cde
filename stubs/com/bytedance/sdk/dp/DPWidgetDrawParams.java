/*
 * Stand-in for the short-drama content SDK's short-video feed parameters
 * (com.bytedance.sdk.dp.DPWidgetDrawParams), written from the app's callers; not the vendor's code.
 */
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    /**
     * The feed stub reads only mHideChannelName; the content type, channel, guide, follow and
     * close settings change nothing here, unlike in the SDK.
     */
    public int mDrawContentType;
    public int mDrawChannelType;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public boolean mHideChannelName;
    public boolean mShowGuide;
    public boolean mHideFollow;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams drawContentType(int type) {
        mDrawContentType = type;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        mDrawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        mHideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams showGuide(boolean show) {
        mShowGuide = show;
        return this;
    }

    public DPWidgetDrawParams hideFollow(boolean hide) {
        mHideFollow = hide;
        return this;
    }
}
