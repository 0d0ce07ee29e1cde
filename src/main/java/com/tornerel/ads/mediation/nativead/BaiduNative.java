/*
 * Picks the Baidu native implementation for a line item from the native mode in its server extras.
 * It also reports the SDK version from the helper and a fixed mediation version string to the
 * multi-native base.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.custom.multi.CustomMultiNative;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduNative extends CustomMultiNative {

    public BaiduNative(Context context, ILineItem activeLineItem) {
        super(context, activeLineItem);
    }

    @Nullable
    @Override
    public BaseNative createNative(Context context, ILineItem activeLineItem) {
        // Modes 0, 1, 3, 4 and 5 each map to one implementation. Mode 2 and any other value fall
        // through to default.
        int nativeMode = BaiduHelper.getNativeMode(activeLineItem.getServerExtras());
        switch (nativeMode) {
            case 0: // 信息流
                // Each implementation receives this wrapper's ad listener, so its events are
                // reported through the wrapper.
                return new BaiduCustomNative(context, activeLineItem, getAdListener());
            case 1: // 原生渲染
                return new BaiduExpressNative(context, activeLineItem, getAdListener());
            case 3: // 智能优选
                return new BaiduSmartOptNative(context, activeLineItem, getAdListener());
            case 4: // 横版贴片视频
                return new BaiduPatchVideoNative(context, activeLineItem, getAdListener());
            case 5: // 竖版视频
                return new BaiduPortraitVideoNative(context, activeLineItem, getAdListener());
            default:
                // Unknown modes yield null, which the Nullable return leaves for the caller to
                // handle.
                return null;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A constant string, unlike the network SDK version, which is read from the helper.
        return "9.271.0";
    }
}
