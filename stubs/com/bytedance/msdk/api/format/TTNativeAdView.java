/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {

    public TTNativeAdView(Context context) {
        super(context);
    }
}
