/*
 * Wraps one native mode adapter behind CustomNative: the constructor asks the subclass for the
 * adapter that fits the line item and makes this object its owner, and each call is then forwarded
 * to it. Without an adapter, loadAd fails with "Unsupported Mode", getAdView and getNetworkAd
 * return null, and getNativeData falls back to CustomNative. No header bidding method is
 * overridden here.
 */
package com.tornerel.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.custom.base.BaseNative;

/**
 * A native adapter whose network has several ad modes: createNative picks the mode's adapter from
 * the line item, and every call goes to it.
 */
public abstract class CustomMultiNative extends CustomNative {
    private BaseNative mNative;

    public CustomMultiNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // createNative runs before the concrete subclass's own fields are initialized, so it can
        // depend only on its arguments.
        mNative = createNative(context, lineItem);
        if (mNative != null) {
            mNative.setOwner(this);
        }
    }

    @Nullable
    public abstract BaseNative createNative(Context context, ILineItem lineItem);

    @Override
    public void loadAd() {
        if (mNative == null) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Unsupported Mode"));
            return;
        }
        mNative.loadAd();
    }

    @Override
    public boolean isReady() {
        return mNative != null && mNative.isReady();
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // A null view means nothing can be shown, and that includes an unsupported mode.
        return mNative != null ? mNative.getAdView(layout) : null;
    }

    @Override
    public NativeData getNativeData() {
        return mNative != null ? mNative.getNativeData() : super.getNativeData();
    }

    @Override
    public Object getNetworkAd() {
        return mNative != null ? mNative.getNetworkAd() : null;
    }

    @Override
    public void destroy() {
        if (mNative != null) {
            mNative.destroy();
        }
    }
}
